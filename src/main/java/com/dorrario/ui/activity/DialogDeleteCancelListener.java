/*
 * Cancel button for the delete dialog. Finishing without setResult leaves the caller with
 * RESULT_CANCELED.
 */
package com.dorrario.ui.activity;

import android.view.View;

class DialogDeleteCancelListener implements View.OnClickListener {

	final DialogToDeletePicActivity activity;

	DialogDeleteCancelListener(DialogToDeletePicActivity activity) {
		this.activity = activity;
	}

	// 当点击取消的时候，对话框也应该消失
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
