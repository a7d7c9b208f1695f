/*
 * Back button handler for MineJoinedInfoActivity: a click finishes the activity and does nothing
 * else.
 */
package com.dorrario.ui.activity;

import android.view.View;

/**
 * Click listener for back button
 */
class JoinedInfoBackClickListener implements View.OnClickListener {

    final MineJoinedInfoActivity activity;

    JoinedInfoBackClickListener(MineJoinedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
