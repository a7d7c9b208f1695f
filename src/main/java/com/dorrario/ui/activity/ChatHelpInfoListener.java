/*
 * Click listener that records attendance on the help item through HelpApi. It then opens
 * ChatActivity on the activity's shared intent, with the item as "data" and "from" set to 1.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.data.api.HelpApi;

class ChatHelpInfoListener implements View.OnClickListener {
	final BrowseHelpInfoActivity activity;
	
	ChatHelpInfoListener(BrowseHelpInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		HelpApi.attendHelp(activity.helpInfo.getId());
		activity.intent.setClass(activity, ChatActivity.class);
		activity.intent.putExtra("data", activity.helpInfo);
		activity.intent.putExtra("from", 1);
		activity.startActivity(activity.intent);
	}
}
