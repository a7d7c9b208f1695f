/*
 * Click handler that closes the cyclopedia list screen by calling finish on the activity it was
 * built with.
 */
package com.dorrario.ui.activity;

import android.view.View;

class CyclopediaListCloseListener implements View.OnClickListener {

	final CyclopediaListActivity activity;

	CyclopediaListCloseListener(CyclopediaListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
