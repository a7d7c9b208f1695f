/*
 * Click listener that logs a "share_help" event with MobclickAgent, then calls ShareHelper.init
 * and shares the activity's helpInfo. init runs on every click, always before share.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.sdk.umeng.ShareHelper;
import com.umeng.analytics.MobclickAgent;

class ShareHelpInfoListener implements View.OnClickListener {
	final BrowseHelpInfoActivity activity;
	
	ShareHelpInfoListener(BrowseHelpInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "share_help");
		ShareHelper.init(activity);
		ShareHelper.share(activity, activity.helpInfo);
	}
}
