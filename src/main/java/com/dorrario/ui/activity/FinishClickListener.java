/*
 * Closes the chat screen when its back control is clicked and returns to the previous activity.
 */
package com.dorrario.ui.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final GroupChatActivity activity;

    FinishClickListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
