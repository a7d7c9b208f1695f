/*
 * Click listener that closes the ActiveActivity it was built with by calling finish on any click,
 * whatever view was tapped.
 */
package com.dorrario.ui.activity;

import android.view.View;

class ActiveFinishListener implements View.OnClickListener {
	final ActiveActivity activity;
	
	ActiveFinishListener(ActiveActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
