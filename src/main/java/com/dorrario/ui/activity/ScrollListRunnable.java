/*
 * Holds the chat touch listener and selects position messageList.size(), one past the last message
 * index, to move the list to its end.
 */
package com.dorrario.ui.activity;

class ScrollListRunnable implements Runnable {

    final GroupChatActivity.ChatTouchListener holder;

    ScrollListRunnable(GroupChatActivity.ChatTouchListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.chatListView.setSelection(holder.activity.messageList.size());
    }
}
