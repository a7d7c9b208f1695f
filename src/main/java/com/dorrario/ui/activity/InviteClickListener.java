/*
 * Closes the popup, then asks GroupApi to cancel the group invite whose id comes from the
 * activity's member, and hands the reply to InviteCallback.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.data.api.GroupApi;

class InviteClickListener implements View.OnClickListener {

    final GroupChangeLabelActivity.ButtonClickListener holder;

    InviteClickListener(GroupChangeLabelActivity.ButtonClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.activity.dismissPopupDialog();
        GroupApi.cancelGroupInvite(holder.activity.member.getInviteId(),
                new InviteCallback(this));
    }
}
