package com.dorrario.ui.activity;

import android.view.View;
import android.widget.PopupWindow;

class ChatRemoveMessageListener implements View.OnClickListener {
	final ChatActivity activity;
	final int position;
	final PopupWindow popup;
	
	ChatRemoveMessageListener(ChatActivity activity, int position, PopupWindow popup) {
		this.activity = activity;
		this.position = position;
		this.popup = popup;
	}
	@Override
	public void onClick(View paramView) {
		// Removes the message at the position captured when the popup was built. The adapter is
		// notified at once, and popup may be null.
		activity.messages.remove(position);
		activity.messageAdapter.notifyDataSetChanged();
		if (popup != null) {
			popup.dismiss();
		}
	}
}
