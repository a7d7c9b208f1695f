/*
 * Back button handler for MineSetActivity: a click finishes the activity and nothing more.
 */
package com.dorrario.ui.activity;

import android.view.View;

/**
 * OnClickListener for back button
 */
class SetBackClickListener implements View.OnClickListener {

    final MineSetActivity activity;

    SetBackClickListener(MineSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
