/*
 * Opens the contact picker from the invite screen.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;

class ContactPickClickListener implements View.OnClickListener {

    final GroupInvitePeopleJoinActivity activity;

    ContactPickClickListener(GroupInvitePeopleJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, GroupChatContactActivity.class);
        // Request code 1 identifies this pick when its result comes back to the invite activity.
        activity.startActivityForResult(intent, 1);
    }
}
