/*
 * Click handler that closes the change-label screen without setting a result.
 */
package com.dorrario.ui.activity;

import android.view.View;

class GroupChangeLabelCloseListener implements View.OnClickListener {

	final GroupChangeLabelActivity activity;

	GroupChangeLabelCloseListener(GroupChangeLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
