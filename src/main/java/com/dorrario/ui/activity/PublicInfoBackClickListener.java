/*
 * Back button handler for MinePublicInfoActivity: a click only finishes the activity.
 */
package com.dorrario.ui.activity;

import android.view.View;

/**
 * Click listener for back button
 */
class PublicInfoBackClickListener implements View.OnClickListener {

    final MinePublicInfoActivity activity;

    PublicInfoBackClickListener(MinePublicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
