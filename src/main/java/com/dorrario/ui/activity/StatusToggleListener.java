/*
 * Popup click handler that closes the popup and deletes the shown item. When infoType is 0 it
 * sends HelpApi.deleteHelp with HelpStatusCallback; any other value sends LeadApi.deleteLead with
 * LeadStatusCallback.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.data.api.HelpApi;
import com.dorrario.data.api.LeadApi;

class StatusToggleListener implements View.OnClickListener {
	final BrowseHelpInfoActivity.ActionClickListener holder;
	
	StatusToggleListener(BrowseHelpInfoActivity.ActionClickListener holder) {
		this.holder = holder; 
	}
	
	@Override
	public void onClick(View v) {
		holder.activity.dismissPopupDialog();
		if (holder.activity.infoType == 0) {
			HelpApi.deleteHelp(holder.activity.helpInfo.getId(), new HelpStatusCallback(this));
		} else {
			LeadApi.deleteLead(holder.activity.leadInfo.getId(), new LeadStatusCallback(this));
		}
	}
}
