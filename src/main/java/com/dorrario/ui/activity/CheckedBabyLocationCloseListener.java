/*
 * Click handler that closes the baby-location screen by calling finish on the activity it was
 * built with.
 */
package com.dorrario.ui.activity;

import android.view.View;

class CheckedBabyLocationCloseListener implements View.OnClickListener {

	final CheckedBabyLocationActivity activity;

	CheckedBabyLocationCloseListener(CheckedBabyLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
