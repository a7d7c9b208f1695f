/*
 * Runnable that scrolls the chat list to index messages.size(), the end of the list, so the newest
 * message is in view.
 */
package com.dorrario.ui.activity;

class ChatHistoryScrollRunnable implements Runnable {
	final ChatActivity.InputTouchListener holder;
	
	ChatHistoryScrollRunnable (ChatActivity.InputTouchListener holder){
		this.holder = holder;
	}
	
	@Override
	public void run() {
		holder.activity.messageListView.setSelection(holder.activity.messages.size());
	}
}
