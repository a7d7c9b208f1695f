/*
 * Loads collected items into MineCollectedActivity's list and refreshes the adapter.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.callback.Callback;

import java.util.List;

class MineCollectedDataCallback
    implements Callback
{

    final MineCollectedActivity activity;

    MineCollectedDataCallback(MineCollectedActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onComplete()
    {
        activity.showLoadingDialog(null);
    }

    @Override
    public void onError(int errorCode, String errorMessage)
    {
        activity.dismissProgressDialog();
        activity.showToast(errorMessage);
    }

    @Override
    public void onProgress(long current, long total)
    {
    }

    @Override
    public void onResult(Object obj)
    {
        activity.dismissProgressDialog();
        obj = (List)obj;
        // Null and empty results both show the no-data toast and leave the list as it was.
        if (obj == null || ((List) (obj)).size() == 0)
        {
            activity.showToast("暂无数据");
        } else
        {
            // Results are appended to the items already present, so a repeated load adds to the
            // list rather than replacing it.
            activity.collectedItems.addAll(((java.util.Collection) (obj)));
        }
        // The adapter is notified in both branches.
        activity.collectedAdapter.notifyDataSetChanged();
    }
}
