/*
 * Closes PublicChoseBabyActivity when its close button is clicked.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.R;

/**
 * OnClickListener for close button
 */
class ChoseBabyCloseClickListener implements View.OnClickListener {

    final PublicChoseBabyActivity activity;

    ChoseBabyCloseClickListener(PublicChoseBabyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // This must run right after finish so the closing screen uses alpha_disappear as its exit
        // animation, with no enter animation.
        activity.overridePendingTransition(0, R.anim.alpha_disappear);
    }
}
