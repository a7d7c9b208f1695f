/*
 * Shows a confirm-to-discard alert over PublicHelpInfoActivity. The discard itself runs in
 * HelpInfoDiscardConfirmListener, which is given this listener so it can reach the activity.
 */
package com.dorrario.ui.activity;

import android.view.View;

class HelpInfoDiscardClickListener implements View.OnClickListener {

    final PublicHelpInfoActivity activity;

    HelpInfoDiscardClickListener(PublicHelpInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAlertDialog("确定放弃当前编辑吗？",
                new HelpInfoDiscardConfirmListener(this));
    }
}
