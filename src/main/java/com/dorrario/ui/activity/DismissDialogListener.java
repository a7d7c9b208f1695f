/*
 * On click, dismisses whatever dialog the task's activity holds in popupDialog at that moment.
 */
package com.dorrario.ui.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

	final ShowDialogTask task;

	DismissDialogListener(ShowDialogTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View view) {
		task.activity.popupDialog.dismiss();
	}
}
