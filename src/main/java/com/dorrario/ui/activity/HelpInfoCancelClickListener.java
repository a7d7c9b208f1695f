/*
 * Click handler for PublicHelpInfoActivity that dismisses the popup dialog, finishes the activity
 * and clears its dataManager, in that order.
 */
package com.dorrario.ui.activity;

import android.view.View;

class HelpInfoCancelClickListener implements View.OnClickListener {

    final PublicHelpInfoActivity activity;

    HelpInfoCancelClickListener(PublicHelpInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPopupDialog();
        activity.finish();
        activity.dataManager.clear();
    }
}
