/*
 * Closes the joined-group settings screen when its back control is clicked and returns to the
 * previous screen.
 */
package com.dorrario.ui.activity;

import android.view.View;

class JoinedSetBackClickListener implements View.OnClickListener {

    final GroupChatJoinedSetActivity activity;

    JoinedSetBackClickListener(GroupChatJoinedSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
