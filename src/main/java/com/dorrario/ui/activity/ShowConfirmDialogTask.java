/*
 * When run, builds and shows a non-cancelable confirmation dialog and stores it in the activity's
 * popupDialog field. The caller's two click listeners are wired to its buttons, so those listeners
 * decide what happens next.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.R;
import com.dorrario.ui.widget.view.MessageDialog;

class ShowConfirmDialogTask implements Runnable {

	final BaseActivity activity;
	final String messageText;
	final View.OnClickListener positiveListener;
	final View.OnClickListener negativeListener;

	ShowConfirmDialogTask(BaseActivity activity, String messageText, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
		this.activity = activity;
		this.messageText = messageText;
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
	}

	@Override
	public void run() {		
		// Replaces any earlier reference in popupDialog, so only the newest dialog is reachable
		// through that field.
		activity.popupDialog = new MessageDialog(activity, R.style.TransparentDialog);
		// Back press and outside touches do not close it; only code such as a button listener can
		// dismiss it.
		activity.popupDialog.setCancelable(false);
		activity.popupDialog.setTitleText("提示");
		activity.popupDialog.setMessage(messageText);
		activity.popupDialog.setButtonListeners(positiveListener, negativeListener);
		activity.popupDialog.show();
	}
}
