/*
 * Closes the own-group settings screen when its back control is clicked and returns to the
 * previous activity.
 */
package com.dorrario.ui.activity;

import android.view.View;

class MineSetBackClickListener implements View.OnClickListener {

    final GroupChatMineSetActivity activity;

    MineSetBackClickListener(GroupChatMineSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
