/*
 * On click, finishes the filter activity it was constructed with, closing that screen.
 */
package com.dorrario.ui.activity;

import android.view.View;

class FilterCloseListener implements View.OnClickListener {

	final BrowseFilterActivity activity;	

	FilterCloseListener(BrowseFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
