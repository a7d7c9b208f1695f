package com.dorrario.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the picture on the main thread once a load signal arrives.
 */
class PictureLoadHandler extends Handler {

    final GroupChatBrowsePictureActivity activity;

    PictureLoadHandler(GroupChatBrowsePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what == 1 triggers display, and a confirm pressed before it; all other messages are
        // ignored.
        if (msg.what == 1) {
            activity.bitmapUtils.display(activity.imageView, activity.imageUrl);
            if (activity.sendPending && !activity.isFinishing()) {
                activity.sureButton.performClick();
            }
        }
    }
}
