/*
 * Runs from the popup's delete item, using a list position fixed when the popup was built.
 */
package com.dorrario.ui.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.dorrario.sdk.im.ChatHelper;

/**
 * Deletes one message chosen from a long-press popup, from the list and from its conversation.
 */
class RemoveItemClickListener implements View.OnClickListener {

    final GroupChatActivity activity;

    final int position;

    final PopupWindow popup;

    RemoveItemClickListener(GroupChatActivity activity, int position, PopupWindow popup) {
        this.activity = activity;
        this.position = position;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // remove returns the message it takes out, so the id is read from that entry itself.
        // position must still be a valid index, or remove throws IndexOutOfBoundsException.
        ChatHelper.getInstance().removeMessage(activity.chatTargetId, activity.messageList.remove(position).getMsgId());
        activity.messageAdapter.notifyDataSetChanged();
        // A null popup is allowed, and the message is removed either way.
        if (popup != null) {
            popup.dismiss();
        }
    }
}
