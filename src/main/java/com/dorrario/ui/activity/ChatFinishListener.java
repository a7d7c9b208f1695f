/*
 * Click listener that finishes the ChatActivity it was created with, on any click.
 */
package com.dorrario.ui.activity;

import android.view.View;

class ChatFinishListener implements View.OnClickListener {
	final ChatActivity activity;
	
	ChatFinishListener(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
