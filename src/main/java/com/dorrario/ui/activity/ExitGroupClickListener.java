/*
 * Closes the settings popup, then clears the IM conversation held for the activity's emGroupId
 * through ChatHelper. Nothing else about the group changes here.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.sdk.im.ChatHelper;

class ExitGroupClickListener implements View.OnClickListener {

    final GroupChatMineSetActivity.ClickListener holder;

    ExitGroupClickListener(GroupChatMineSetActivity.ClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.dismissPopupDialog();
        ChatHelper.getInstance().clearConversation(holder.activity.emGroupId);
    }
}
