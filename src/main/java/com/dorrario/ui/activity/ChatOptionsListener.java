/*
 * Click listener that opens the chat screen's options popup through showMorePopup, on any click.
 */
package com.dorrario.ui.activity;

import android.view.View;

class ChatOptionsListener implements View.OnClickListener {
	final ChatActivity activity;
	
	ChatOptionsListener(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showMorePopup();
	}
}
