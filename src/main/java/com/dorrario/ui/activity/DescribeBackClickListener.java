/*
 * Back button for the describe editor: finishes at once when the text is empty, otherwise asks to
 * confirm discarding.
 */
package com.dorrario.ui.activity;

import android.view.View;

class DescribeBackClickListener implements View.OnClickListener {

    final PublicHelpInfoChangeDescribeActivity activity;

    DescribeBackClickListener(PublicHelpInfoChangeDescribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.describeEditText.getText().toString().length() != 0) {
            // DiscardConfirmListener closes the dialog and finishes on confirm.
            activity.showAlertDialog("确定放弃当前编辑吗？", new DiscardConfirmListener(this));
            return;
        } else {
            activity.finish();
            return;
        }
    }
}
