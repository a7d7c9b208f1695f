package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.R;
import com.dorrario.ui.widget.view.MessageDialog;

class ShowDialogTask implements Runnable {

	final BaseActivity activity;
	final String titleText;
	final String messageText;
	final String buttonText;
	final View.OnClickListener buttonListener;

	ShowDialogTask(BaseActivity activity, String titleText, String messageText, String buttonText, View.OnClickListener buttonListener) {
		this.activity = activity;
		this.titleText = titleText;
		this.messageText = messageText;
		this.buttonText = buttonText;
		this.buttonListener = buttonListener;
	}

	@Override
	public void run() {		
		activity.popupDialog = new MessageDialog(activity, R.style.TransparentDialog);
		activity.popupDialog.setCancelable(false);
		activity.popupDialog.setTitleText("提示");
		activity.popupDialog.setButtonTexts(titleText, messageText);
		activity.popupDialog.setMessage(buttonText);
		activity.popupDialog.setButtonListeners(new DismissDialogListener(this), this.buttonListener);
		activity.popupDialog.show();
	}
}
