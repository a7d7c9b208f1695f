/*
 * Holds the input bar listener and selects the position equal to messageList.size() to show the
 * end of the chat list.
 */
package com.dorrario.ui.activity;

class ScrollToEndRunnable implements Runnable {

    final GroupChatActivity.InputBarClickListener holder;

    ScrollToEndRunnable(GroupChatActivity.InputBarClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.chatListView.setSelection(holder.activity.messageList.size());
    }
}
