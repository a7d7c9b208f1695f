/*
 * Closes the map picker activity reached through the held location result listener, without
 * setting a result.
 */
package com.dorrario.ui.activity;

import android.view.View;

class MapCloseClickListener implements View.OnClickListener {

    final GroupChatBaiduMapActivity.LocationResultListener holder;

    MapCloseClickListener(GroupChatBaiduMapActivity.LocationResultListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.finish();
    }
}
