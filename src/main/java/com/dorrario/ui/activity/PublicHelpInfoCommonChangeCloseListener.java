/*
 * Click listener that closes PublicHelpInfoCommonChangeActivity; the caller receives whatever
 * result the activity itself set before the tap.
 */
package com.dorrario.ui.activity;

import android.view.View;

class PublicHelpInfoCommonChangeCloseListener implements View.OnClickListener {

    final PublicHelpInfoCommonChangeActivity activity;

    @Override
    public void onClick(View v) {
        // This listener sets no result before finishing.
        activity.finish();
    }

    PublicHelpInfoCommonChangeCloseListener(PublicHelpInfoCommonChangeActivity activity) {
        this.activity = activity;
    }
}
