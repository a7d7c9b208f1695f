/*
 * Confirm action of the discard dialog: dismisses the popup before finishing the describe editor,
 * reached through its owner.
 */
package com.dorrario.ui.activity;

import android.view.View;

class DiscardConfirmListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        owner.activity.dismissPopupDialog();
        owner.activity.finish();
    }

    final DescribeBackClickListener owner;

    DiscardConfirmListener(DescribeBackClickListener owner) {
        this.owner = owner;

    }
}
