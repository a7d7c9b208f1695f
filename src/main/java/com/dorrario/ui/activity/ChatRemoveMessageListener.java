package com.dorrario.ui.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.dorrario.sdk.im.ChatHelper;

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
	public void onClick(View v) {
		// Removes the message at the position captured when the popup was built, from the list and
		// from its conversation. The adapter is notified at once, and popup may be null.
		ChatHelper.getInstance().removeMessage(activity.chatId, activity.messages.remove(position).getMsgId());
		activity.messageAdapter.notifyDataSetChanged();
		if (popup != null) {
			popup.dismiss();
		}
	}
}
