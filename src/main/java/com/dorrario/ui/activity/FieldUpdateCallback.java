/*
 * Handles a text update whose value is shown in nicknameText on MineEditUserInfoActivity.
 * onComplete opens a loading dialog, and either a result or an error closes it.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.callback.Callback;

/**
 * Callback for the text field update
 */
class FieldUpdateCallback implements Callback {

    final MineEditUserInfoActivity activity;
    final String text;

    FieldUpdateCallback(MineEditUserInfoActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onComplete() {
        activity.showLoadingDialog(null);
    }

    @Override
    public void onProgress(long count, long countTotal) {
    }

    @Override
    public void onResult(Object obj) {
        activity.dismissProgressDialog();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        activity.dismissProgressDialog();
        if (!activity.isFinishing()) {
            // On failure the text given at construction is written back into nicknameText, unless
            // the activity is finishing. A failure toast is shown in both cases.
            activity.nicknameText.setText(text);
        }
        activity.showToast("修改失败");
    }
}
