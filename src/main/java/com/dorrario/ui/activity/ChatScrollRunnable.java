/*
 * Runnable that scrolls the activity's message list to index messages.size(), its end.
 */
package com.dorrario.ui.activity;

class ChatScrollRunnable implements Runnable {
	final ChatActivity activity;
	
	ChatScrollRunnable (ChatActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.messageListView.setSelection(activity.messages.size());
	}
}
