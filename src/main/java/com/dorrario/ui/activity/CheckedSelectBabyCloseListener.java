/*
 * Click handler that closes the select-baby screen by calling finish on the activity it was built
 * with.
 */
package com.dorrario.ui.activity;

import android.view.View;

class CheckedSelectBabyCloseListener implements View.OnClickListener {

	final CheckedSelectBabyActivity activity;

	CheckedSelectBabyCloseListener(CheckedSelectBabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
