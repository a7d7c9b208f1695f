/*
 * Popup click handler that reports the conversation's user. It closes the popup, then serializes
 * all loaded messages into one JSON string with fastjson and sends it with the user id to
 * AccountApi.reportUser.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dorrario.data.api.AccountApi;

class ReportListener implements View.OnClickListener {
	final ChatActivity.ChatPopupListener holder;
	
	ReportListener(ChatActivity.ChatPopupListener holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View arg0) {
        holder.activity.dismissPopupDialog();
        
        AccountApi.reportUser(JSON.toJSONString(holder.activity.messages), holder.activity.conversation.getUserId(), null);
        // No callback is passed, so this toast appears at once, without waiting for the server.
        holder.activity.showToast("已举报");
	}
}
