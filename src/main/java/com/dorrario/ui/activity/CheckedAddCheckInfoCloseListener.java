/*
 * Click handler that closes the check-info screen by calling finish on the
 * CheckedAddCheckInfoActivity it was built with.
 */
package com.dorrario.ui.activity;

import android.view.View;

class CheckedAddCheckInfoCloseListener implements View.OnClickListener {

	final CheckedAddCheckInfoActivity activity;

	CheckedAddCheckInfoCloseListener(CheckedAddCheckInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
