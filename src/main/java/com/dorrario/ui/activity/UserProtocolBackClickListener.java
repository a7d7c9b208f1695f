/*
 * Back button handler for MineUserProtocol: a click finishes that activity and does nothing else.
 */
package com.dorrario.ui.activity;

import android.view.View;

/**
 * OnClickListener for back button
 */
class UserProtocolBackClickListener implements View.OnClickListener {

    final MineUserProtocol activity;

    UserProtocolBackClickListener(MineUserProtocol activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
