/*
 * Handles the publish request from PublicHelpInfoActivity's ClickHandler: shows loading in
 * onComplete, then on success toasts, clears dataManager and finishes; errors show the message.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.callback.Callback;

class PublishHelpCallback implements Callback {
    final PublicHelpInfoActivity.ClickHandler activity;

    PublishHelpCallback(PublicHelpInfoActivity.ClickHandler clTypehandler) {
        activity = clTypehandler;
    }

    @Override
    public void onComplete() {
        activity.activity.showLoadingDialog("正在发布，请稍等...");
    }

    @Override
    public void onProgress(long current, long total) {

    }

    @Override
    public void onResult(Object result) {
        activity.activity.dismissProgressDialog();
        // A null result only dismisses the dialog, leaving the screen open with no toast.
        if (result != null) {
            activity.activity.showToast("该求助已发布成功");
            // The publish draft is cleared before the activity finishes.
            activity.activity.dataManager.clear();
            activity.activity.finish();
        }
    }

    @Override
    public void onError(int code, String msg) {
        activity.activity.dismissProgressDialog();

        activity.activity.showToast(msg);
    }
}
