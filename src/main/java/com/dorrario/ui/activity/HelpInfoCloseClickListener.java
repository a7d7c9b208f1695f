/*
 * Closes the popup dialog and finishes PublicHelpInfoActivity, reached through the ClickHandler
 * owner. Unlike the cancel handler, it leaves dataManager untouched.
 */
package com.dorrario.ui.activity;

import android.view.View;

class HelpInfoCloseClickListener implements View.OnClickListener {

    final PublicHelpInfoActivity.ClickHandler owner;

    HelpInfoCloseClickListener(PublicHelpInfoActivity.ClickHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.dismissPopupDialog();
        owner.activity.finish();
    }
}
