package com.dorrario.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key handler for the take-picture progress dialog. While the dialog is showing, back
 * dismisses it and is consumed. Other keys pass through.
 */
class DialogTakePicKeyListener implements DialogInterface.OnKeyListener {

	final DialogTakePicShowTask task;

	DialogTakePicKeyListener(DialogTakePicShowTask task) {
		this.task = task;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && task.activity.progressDialog.isShowing()) {
			task.activity.progressDialog.dismiss();
			return true;
		}
		return false;
	}
}
