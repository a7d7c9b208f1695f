package com.dorrario.ui.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrario.R;

/**
 * Prompt dialog from dialog_layout: a title, a message and two buttons. The buttons only call the
 * listeners given for them; a listener that should close the dialog dismisses it itself.
 */
public class MessageDialog extends Dialog {

	private TextView titleView;
	private TextView messageView;
	private TextView leftButton;
	private TextView rightButton;

	public MessageDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_layout);
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_content);
		leftButton = (TextView) findViewById(R.id.dialog_cancel);
		rightButton = (TextView) findViewById(R.id.dialog_sure);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setButtonTexts(String left, String right) {
		leftButton.setText(left);
		rightButton.setText(right);
	}

	public void setButtonListeners(View.OnClickListener left, View.OnClickListener right) {
		leftButton.setOnClickListener(left);
		rightButton.setOnClickListener(right);
	}
}
