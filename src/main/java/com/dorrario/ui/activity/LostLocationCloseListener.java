/*
 * Click handler that finishes PublicHelpInfoLostLocationActivity without setting a result, so no
 * location is returned.
 */
package com.dorrario.ui.activity;

import android.view.View;

class LostLocationCloseListener implements View.OnClickListener {

    final PublicHelpInfoLostLocationActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }

    LostLocationCloseListener(PublicHelpInfoLostLocationActivity activity) {
        this.activity = activity;
    }
}
