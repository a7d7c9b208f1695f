/*
 * Closes the popup, then asks GroupApi to ignore the group invite identified by groupInfo's
 * inviteId, with DeleteGroupCallback handling the reply.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.data.api.GroupApi;

class DeleteGroupClickListener implements View.OnClickListener {

    final GroupChatJoinedSetActivity.ClickListener holder;

    DeleteGroupClickListener(GroupChatJoinedSetActivity.ClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.dismissPopupDialog();
        GroupApi.ignoreGroupMember(holder.activity.groupInfo.getInviteId(),
                new DeleteGroupCallback(this));
    }
}
