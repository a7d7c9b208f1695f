/*
 * Reports the result of sending invitations. onComplete shows a loading dialog. Success gives a
 * toast, an optional friend query and closes the screen; an error shows the server message.
 */
package com.dorrario.ui.activity;

import java.util.List;

import com.dorrario.data.callback.Callback;

class InviteSendCallback implements Callback {

    final InvitePeopleSendClickListener parent;

    InviteSendCallback(InvitePeopleSendClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete() {

        parent.activity.showLoadingDialog("正在发送...");
    }

    @Override
    public void onProgress(long number, long total) {

    }

    @Override
    public void onResult(Object object) {
        parent.activity.dismissProgressDialog();
        parent.activity.showToast("已发送");
        // A non-null result is passed to queryFriends as a raw List before the activity finishes.
        if (object != null) {
            parent.activity.queryFriends((List) object);
        }
        parent.activity.finish();
    }

    @Override
    public void onError(int code, String message) {
        parent.activity.dismissProgressDialog();
        parent.activity.showToast(message);
    }
}
