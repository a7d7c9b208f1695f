/*
 * Selects position messageList.size(), one past the last index, to bring the chat list to its
 * newest messages.
 */
package com.dorrario.ui.activity;

class ScrollToBottomRunnable implements Runnable {

    final GroupChatActivity activity;

    ScrollToBottomRunnable(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.chatListView.setSelection(activity.messageList.size());
    }
}
