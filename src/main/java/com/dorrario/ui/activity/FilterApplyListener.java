/*
 * On click, clears the filters of the filter activity it was constructed with.
 */
package com.dorrario.ui.activity;

import android.view.View;

class FilterApplyListener implements View.OnClickListener {

	final BrowseFilterActivity activity;	

	FilterApplyListener(BrowseFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.clearFilters();
	}
}
