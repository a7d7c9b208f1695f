/*
 * Handles the chat screen's option button: a group chat opens the activity's prepared intent, and
 * any other chat shows a popup menu.
 */
package com.dorrario.ui.activity;

import android.view.View;

class ChatOptionClickListener implements View.OnClickListener {

    final GroupChatActivity activity;

    ChatOptionClickListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // chatType must be non-null here, because equals is called on it.
        if (activity.chatType.equals("group_type")) {
            activity.startActivity(activity.intent);
        }
        else {
            activity.showPopupMenu();
        }
    }
}
