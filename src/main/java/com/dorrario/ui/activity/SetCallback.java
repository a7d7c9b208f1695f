/*
 * Handles the reply to a settings request on the own-group screen. Success refreshes the group
 * info and hides the progress dialog without a toast; failure toasts the server message and hides
 * the dialog.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.callback.Callback;

class SetCallback implements Callback {

    final GroupChatMineSetActivity activity;

    SetCallback(GroupChatMineSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onProgress(long number, long total) {

    }

    @Override
    public void onResult(Object object) {
        activity.refreshGroupInfo();
        activity.dismissProgressDialog();
    }

    @Override
    public void onError(int code, String message) {
        activity.showToast(message);
        activity.dismissProgressDialog();
    }
}
