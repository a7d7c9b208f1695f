/*
 * Runnable posted from ChatClickListener that scrolls the chat list to index messages.size(), the
 * end of the list.
 */
package com.dorrario.ui.activity;

class ChatRefreshScrollRunnable implements Runnable {
	final ChatActivity.ChatClickListener holder;
	
	ChatRefreshScrollRunnable (ChatActivity.ChatClickListener holder){
		this.holder = holder;
	}
	
	@Override
	public void run() {
		holder.activity.messageListView.setSelection(holder.activity.messages.size());
	}
}
