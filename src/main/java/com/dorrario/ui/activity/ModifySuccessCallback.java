/*
 * Handles the reply to a change made on the group settings screen. Success refreshes the group
 * info, hides the progress dialog and shows a fixed toast; failure toasts the server message and
 * hides the dialog.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.callback.Callback;

class ModifySuccessCallback implements Callback {

    final GroupChatMineSetActivity activity;

    ModifySuccessCallback(GroupChatMineSetActivity activity) {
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
        activity.showToast("修改成功");
    }

    @Override
    public void onError(int code, String message) {
        activity.showToast(message);
        activity.dismissProgressDialog();
    }
}
