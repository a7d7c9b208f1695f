/*
 * Click listener that logs a "share_lead" event with MobclickAgent, then calls ShareHelper.init
 * and shares the activity's leadInfo. init runs on every click, always before share.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.sdk.umeng.ShareHelper;
import com.umeng.analytics.MobclickAgent;

class ShareLeadInfoListener implements View.OnClickListener {
	final BrowseHelpInfoActivity activity;
	
	ShareLeadInfoListener(BrowseHelpInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "share_lead");
		ShareHelper.init(activity);
		ShareHelper.share(activity, activity.leadInfo);
	}
}
