/*
 * Share button handler that records a share_app analytics event and then starts sharing through
 * ShareHelper, calling the overload that takes only the activity and then the overload that also
 * takes a string.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.sdk.umeng.ShareHelper;
import com.umeng.analytics.MobclickAgent;

class CyclopediaDetailShareListener implements View.OnClickListener {

	final CyclopediaDetailActivity activity;

	CyclopediaDetailShareListener(CyclopediaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "share_app");
		ShareHelper.share(activity);
		ShareHelper.share(activity, "123");
	}
}
