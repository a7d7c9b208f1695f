/*
 * Back button handler for MineShareActivity: a click just finishes the activity.
 */
package com.dorrario.ui.activity;

import android.view.View;

/**
 * OnClickListener for back button
 */
class ShareBackClickListener implements View.OnClickListener {

    final MineShareActivity activity;

    ShareBackClickListener(MineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
