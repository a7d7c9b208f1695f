/*
 * Click listener that finishes the BrowseHelpInfoActivity it holds, whatever view was clicked.
 */
package com.dorrario.ui.activity;

import android.view.View;

class BrowseHelpInfoFinishListener implements View.OnClickListener {
	final BrowseHelpInfoActivity activity;
	
	BrowseHelpInfoFinishListener(BrowseHelpInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
