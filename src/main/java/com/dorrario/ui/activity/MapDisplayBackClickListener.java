/*
 * Closes the screen that displays a shared map location when its back control is clicked.
 */
package com.dorrario.ui.activity;

import android.view.View;

class MapDisplayBackClickListener implements View.OnClickListener {

    final GroupChatBaiduMapDisplayActivity activity;

    MapDisplayBackClickListener(GroupChatBaiduMapDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
