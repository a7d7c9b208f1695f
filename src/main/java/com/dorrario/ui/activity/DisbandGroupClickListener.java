/*
 * Closes the popup and clears the local IM conversation for emGroupId through ChatHelper. No
 * server request is made here.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.sdk.im.ChatHelper;

class DisbandGroupClickListener implements View.OnClickListener {

    final GroupChatJoinedSetActivity.ClickListener holder;

    DisbandGroupClickListener(GroupChatJoinedSetActivity.ClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.dismissPopupDialog();
        ChatHelper.getInstance().clearConversation(holder.activity.emGroupId);
    }
}
