/*
 * When run, builds a non-cancelable message dialog with caller-supplied button texts and message,
 * stores it in the activity's popupDialog, and shows it. The first button listener dismisses
 * popupDialog, and the second is the caller's listener.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.R;
import com.dorrario.ui.widget.view.MessageDialog;

class ShowDialogTask implements Runnable {

	final BaseActivity activity;
	final String leftButtonText;
	final String rightButtonText;
	final String messageText;
	final View.OnClickListener buttonListener;

	ShowDialogTask(BaseActivity activity, String leftButtonText, String rightButtonText, String messageText, View.OnClickListener buttonListener) {
		this.activity = activity;
		this.leftButtonText = leftButtonText;
		this.rightButtonText = rightButtonText;
		this.messageText = messageText;
		this.buttonListener = buttonListener;
	}

	@Override
	public void run() {		
		activity.popupDialog = new MessageDialog(activity, R.style.TransparentDialog);
		activity.popupDialog.setCancelable(false);
		activity.popupDialog.setTitleText("提示");
		activity.popupDialog.setButtonTexts(leftButtonText, rightButtonText);
		activity.popupDialog.setMessage(messageText);
		// DismissDialogListener reads popupDialog at click time, so the field must already hold
		// this dialog, which the assignment above ensures.
		activity.popupDialog.setButtonListeners(new DismissDialogListener(this), this.buttonListener);
		activity.popupDialog.show();
	}
}
