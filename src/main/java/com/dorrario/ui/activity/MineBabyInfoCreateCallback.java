/*
 * Reports the outcome of creating a baby, reaching the activity through the submit listener that
 * sent the request.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.callback.Callback;

class MineBabyInfoCreateCallback
    implements Callback
{

    final MineCreateBabyInfoSubmitListener parent;

    MineBabyInfoCreateCallback(MineCreateBabyInfoSubmitListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onComplete()
    {
        parent.activity.showLoadingDialog("正在创建，请稍等...");
    }

    @Override
    public void onError(int errorCode, String errorMessage)
    {
        // On failure the form stays open with its entries, so the user can correct them and submit
        // again.
        parent.activity.dismissProgressDialog();
        parent.activity.showToast(errorMessage);
    }

    @Override
    public void onProgress(long current, long total)
    {
    }

    @Override
    public void onResult(Object obj)
    {
        parent.activity.dismissProgressDialog();
        // On success the create screen closes, returning to the screen beneath it.
        parent.activity.finish();
    }
}
