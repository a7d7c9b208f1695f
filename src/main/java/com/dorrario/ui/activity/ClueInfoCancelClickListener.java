/*
 * On click, dismisses the popup dialog, finishes PublicClueInfoActivity and then clears its
 * dataManager.
 */
package com.dorrario.ui.activity;

import android.view.View;

class ClueInfoCancelClickListener implements View.OnClickListener {

    final PublicClueInfoActivity activity;

    ClueInfoCancelClickListener(PublicClueInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPopupDialog();
        activity.finish();
        activity.dataManager.clear();
    }
}
