/*
 * Closes the contact picker when its back control is clicked and returns to the screen that opened
 * it.
 */
package com.dorrario.ui.activity;

import android.view.View;

class ContactBackClickListener implements View.OnClickListener {

    final GroupChatContactActivity activity;

    ContactBackClickListener(GroupChatContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
