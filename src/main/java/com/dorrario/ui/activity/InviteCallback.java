/*
 * Handles the reply to cancelling a member's group invite, a request started by
 * InviteClickListener. Success closes the label screen and failure toasts the server message;
 * either way the progress dialog is dismissed.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.callback.Callback;

class InviteCallback implements Callback {

    final InviteClickListener parent;

    InviteCallback(InviteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete() {
        parent.holder.activity.showLoadingDialog("请稍等...");
    }

    @Override
    public void onProgress(long number, long total) {

    }

    @Override
    public void onResult(Object object) {
        parent.holder.activity.finish();
        parent.holder.activity.dismissProgressDialog();
    }

    @Override
    public void onError(int code, String message) {
        parent.holder.activity.showToast(message);
        parent.holder.activity.dismissProgressDialog();
    }
}
