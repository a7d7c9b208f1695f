/*
 * Handles the avatar upload request for MineEditUserInfoActivity. onComplete opens a loading
 * dialog, and onResult or onError closes it. On error, the drawable given at construction is put
 * back into pictureView and a failure toast is shown.
 */
package com.dorrario.ui.activity;

import android.graphics.drawable.Drawable;

import com.dorrario.data.callback.Callback;

/**
 * Callback for the picture update
 */
class AvatarUploadCallback implements Callback {

    final MineEditUserInfoActivity activity;
    final Drawable drawable;

    AvatarUploadCallback(MineEditUserInfoActivity activity, Drawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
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
        if (drawable != null) {
            // On success the drawable's callback is cleared, so it no longer holds on to a view.
            drawable.setCallback(null);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        activity.dismissProgressDialog();
        if (!activity.isFinishing()) {
            // Skipped when the activity is finishing, so a closing screen's view is not touched.
            activity.pictureView.setImageDrawable(drawable);
        }
        activity.showToast("修改失败");
    }
}
