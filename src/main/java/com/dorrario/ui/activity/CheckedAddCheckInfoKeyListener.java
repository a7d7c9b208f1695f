/*
 * Dialog key handler that treats the back key as a cancel of the whole screen: it closes the
 * progress dialog and finishes the activity.
 */
package com.dorrario.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CheckedAddCheckInfoKeyListener implements DialogInterface.OnKeyListener {

	final CheckedAddCheckInfoActivity activity;

	CheckedAddCheckInfoKeyListener(CheckedAddCheckInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.dismissProgressDialog();
			activity.finish();
			return true;
		}
		// Any other key returns false, so the dialog handles it as usual.
		return false;
	}
}
