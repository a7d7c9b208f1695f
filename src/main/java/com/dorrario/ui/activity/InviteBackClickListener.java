/*
 * Closes the invite screen when back is clicked, without sending any phone numbers gathered there.
 */
package com.dorrario.ui.activity;

import android.view.View;

class InviteBackClickListener implements View.OnClickListener {

    final GroupInvitePeopleJoinActivity activity;

    InviteBackClickListener(GroupInvitePeopleJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
