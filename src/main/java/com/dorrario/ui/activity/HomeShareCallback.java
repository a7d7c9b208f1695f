/*
 * Links a share request from HomeActivity to MineShareActivity. A loading dialog appears on
 * completion, and either an error or a result dismisses it. A result also opens the share screen.
 */
package com.dorrario.ui.activity;

import android.content.Intent;

import com.dorrario.data.callback.Callback;

class HomeShareCallback
    implements Callback
{

    final HomeActivity activity;

    HomeShareCallback(HomeActivity activity)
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
    }

    @Override
    public void onProgress(long current, long total)
    {
    }

    @Override
    public void onResult(Object obj)
    {
        activity.dismissProgressDialog();
        Intent intent = new Intent(activity.context, MineShareActivity.class);
        // A null result still opens MineShareActivity, only without the shareContent extra. A
        // non-null result must be a String, or the cast throws.
        if (obj != null)
        {
            intent.putExtra("shareContent", (String)obj);
        }
        activity.startActivity(intent);
    }
}
