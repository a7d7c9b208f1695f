/*
 * Shares the app from MineShareActivity. It logs a share_app analytics event through
 * MobclickAgent, then initialises ShareHelper and shares the activity's shareContent.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.sdk.umeng.ShareHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * OnClickListener for sharing app
 */
class ShareAppClickListener implements View.OnClickListener {

    final MineShareActivity activity;

    ShareAppClickListener(MineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "share_app");
        // share app
        ShareHelper.init(activity);
        // init is called on every click, right before share.
        ShareHelper.share(activity, activity.shareContent);
    }
}
