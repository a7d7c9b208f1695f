/*
 * Sends the gathered phone numbers as group invitations, with InviteSendCallback handling the
 * reply.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.common.date.StringValidator;
import com.dorrario.data.api.GroupApi;

class InvitePeopleSendClickListener implements View.OnClickListener {

    final GroupInvitePeopleJoinActivity activity;

    InvitePeopleSendClickListener(GroupInvitePeopleJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The list is sent only when StringValidator judges the input field empty. If text is
        // still in the field, a toast shows instead.
        if (StringValidator.isEmpty(activity.phoneInput.getText().toString())) {
            GroupApi.inviteMobiles(activity.invitedPhones,
                    new InviteSendCallback(this));
        }
        else {
            activity.showToast("请添加被邀请人");
        }
    }
}
