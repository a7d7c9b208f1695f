/*
 * Lets the back key on the map screen's progress dialog close both the dialog and the map
 * activity.
 */
package com.dorrario.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MapBackKeyListener implements DialogInterface.OnKeyListener {

    final GroupChatBaiduMapActivity activity;

    MapBackKeyListener(GroupChatBaiduMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.dismissProgressDialog();
            activity.finish();
            // Returning true consumes back; any other key returns false so the dialog handles it
            // normally.
            return true;
        }
        return false;
    }
}
