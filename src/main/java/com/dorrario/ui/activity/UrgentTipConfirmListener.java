/*
 * Confirm action of the tip alert: dismisses the popup, then finishes the activity held by its
 * owner listener.
 */
package com.dorrario.ui.activity;

import android.view.View;

class UrgentTipConfirmListener implements View.OnClickListener {

    public void onClick(View view) {
        owner.activity.dismissPopupDialog();
        owner.activity.finish();
    }

    final UrgentTipClickListener owner;

    UrgentTipConfirmListener(UrgentTipClickListener owner) {
        this.owner = owner;
    }
}
