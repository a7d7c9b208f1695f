/*
 * Drives the UI around publishing a clue from PublicClueInfoActivity. onComplete opens a loading
 * dialog with a publishing message. Success closes the dialog, finishes the activity, clears
 * dataManager and shows a success toast. Failure closes the dialog and shows the given
 * errorMessage.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.callback.Callback;

class CluePublishCallback implements Callback {

    final PublicClueInfoActivity.ClickHandler owner;

    CluePublishCallback(PublicClueInfoActivity.ClickHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.activity.showLoadingDialog("正在发布，请稍后....");
    }

    @Override
    public void onProgress(long count, long countTotal) {
    }

    @Override
    public void onResult(Object obj) {
        owner.activity.dismissProgressDialog();
        owner.activity.finish();
        owner.activity.dataManager.clear();
        owner.activity.showToast("该线索已发布成功");
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        owner.activity.dismissProgressDialog();
        owner.activity.showToast(errorMessage);
    }
}
