package com.dorrario.ui.activity;

import android.view.View;

/**
 * Runs when the discard prompt is confirmed. It closes the popup, finishes the activity held by
 * the parent listener and clears its dataManager, the same steps as ClueInfoCancelClickListener.
 */
class ClueInfoDiscardConfirmListener implements View.OnClickListener {

    final ClueInfoDiscardClickListener parentListener;

    ClueInfoDiscardConfirmListener(ClueInfoDiscardClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(View v) {
        parentListener.activity.dismissPopupDialog();
        parentListener.activity.finish();
        parentListener.activity.dataManager.clear();
    }
}
