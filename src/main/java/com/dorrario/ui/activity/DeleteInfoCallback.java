/*
 * Handles the delete request started by MineCreateBabyInfoDeleteListener and reaches the activity
 * through owner.helper. onComplete opens a loading dialog. Success closes that dialog and the
 * popup, shows a success toast and finishes the activity. Failure closes both dialogs and shows
 * errorMessage but keeps the activity open.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.callback.Callback;

/**
 * Callback for the delete request
 */
class DeleteInfoCallback implements Callback {

    final MineCreateBabyInfoDeleteListener owner;

    DeleteInfoCallback(MineCreateBabyInfoDeleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.helper.activity.showLoadingDialog(null);
    }

    @Override
    public void onProgress(long count, long countTotal) {
    }

    @Override
    public void onResult(Object obj) {
        owner.helper.activity.dismissProgressDialog();
        owner.helper.activity.showToast("删除成功");
        owner.helper.activity.dismissPopupDialog();
        owner.helper.activity.finish();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        owner.helper.activity.dismissProgressDialog();
        owner.helper.activity.dismissPopupDialog();
        owner.helper.activity.showToast(errorMessage);
    }
}
