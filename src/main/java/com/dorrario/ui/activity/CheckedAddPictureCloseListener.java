/*
 * Click handler that closes the add-picture screen by calling finish on the activity it was built
 * with.
 */
package com.dorrario.ui.activity;

import android.view.View;

class CheckedAddPictureCloseListener implements View.OnClickListener {

	final CheckedAddPictureActivity activity;

	CheckedAddPictureCloseListener(CheckedAddPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
