/*
 * Confirm button that returns RESULT_OK together with the activity's intent, so any extras it
 * holds go back to the caller's onActivityResult.
 */
package com.dorrario.ui.activity;

import android.app.Activity;
import android.view.View;

class DialogDeleteConfirmListener implements View.OnClickListener {

	final DialogToDeletePicActivity activity;

	DialogDeleteConfirmListener(DialogToDeletePicActivity activity) {
		this.activity = activity;
	}

	// 点击为确定的时候，此时进行相应的确定
	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK, activity.intent);// 返回结果后结束Activity
		activity.finish();
	}
}
