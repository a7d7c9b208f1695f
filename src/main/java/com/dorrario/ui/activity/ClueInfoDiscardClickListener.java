/*
 * Asks for confirmation before leaving PublicClueInfoActivity, rather than leaving at once.
 */
package com.dorrario.ui.activity;

import android.view.View;

/**
 * Click listener for discard button
 */
class ClueInfoDiscardClickListener implements View.OnClickListener {

    final PublicClueInfoActivity activity;

    ClueInfoDiscardClickListener(PublicClueInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The discard itself runs only in ClueInfoDiscardConfirmListener, which reaches the
        // activity through this listener's activity field.
        activity.showAlertDialog("确定放弃当前编辑吗？",
                new ClueInfoDiscardConfirmListener(this));
    }
}
