/*
 * Click listener that records attendance on the lead item through LeadApi. It then opens
 * ChatActivity on the activity's shared intent, with the item as "data" and "from" set to 2.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.data.api.LeadApi;

class ChatLeadInfoListener implements View.OnClickListener {
	final BrowseHelpInfoActivity activity;
	
	ChatLeadInfoListener(BrowseHelpInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		LeadApi.attendLead(activity.leadInfo.getId());
		activity.intent.setClass(activity, ChatActivity.class);
		activity.intent.putExtra("data", activity.leadInfo);
		activity.intent.putExtra("from", 2);
		activity.startActivity(activity.intent);
	}
}
