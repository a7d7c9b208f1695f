/*
 * Handler that polls the message cache for the chat screen. On code 10009 it reloads messages if
 * the cache is flagged as loaded. It then posts 10009 to refreshHandler again after 100 ms, but
 * only while the activity is resumed.
 */
package com.dorrario.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.dorrario.data.cache.MessageCache;

class ChatHandler extends Handler {
	final ChatActivity activity;
	
	ChatHandler(ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10009: {
			// Clearing the flag before loading means each load is applied once; the next reload
			// waits until MessageCache is flagged again.
			if (MessageCache.isLoaded()) {
				MessageCache.setLoaded(false);
				MessageCache.loadMessages(activity.messages, activity.chatId);
				activity.messageAdapter.notifyDataSetChanged();
				// A history load jumps to row 5; any other load jumps to the end of the list.
				if (activity.loadingHistory) {
					activity.loadingHistory = false;
					activity.messageListView.setSelection(5);
				} else {
					activity.messageListView.setSelection(activity.messageAdapter.getCount());
				}
			}
			if (activity.resumed) {
				activity.refreshHandler.sendEmptyMessageDelayed(10009, 100L);
			}
			break;
		}
		}
	}
}
