/*
 * When clicked, asks the map picker activity, through the held location listener, to locate the
 * current position again.
 */
package com.dorrario.ui.activity;

import android.view.View;

class MapLocateClickListener implements View.OnClickListener {

    final GroupChatBaiduMapActivity.LocationResultListener holder;

    MapLocateClickListener(GroupChatBaiduMapActivity.LocationResultListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.locateCurrentPosition();
    }
}
