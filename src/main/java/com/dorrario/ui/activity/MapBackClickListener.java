/*
 * Closes the map location picker from its back control without setting a result.
 */
package com.dorrario.ui.activity;

import android.view.View;

class MapBackClickListener implements View.OnClickListener {

    final GroupChatBaiduMapActivity activity;

    MapBackClickListener(GroupChatBaiduMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
