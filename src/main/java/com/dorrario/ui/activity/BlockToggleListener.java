/*
 * Popup click handler in the chat screen that toggles blocking for the conversation's user. It
 * closes the popup, then blocks or unblocks the chat id in ChatHelper depending on DataCache, then
 * sends AccountApi.addToBlackList.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.data.api.AccountApi;
import com.dorrario.data.cache.DataCache;
import com.dorrario.sdk.im.ChatHelper;

class BlockToggleListener implements View.OnClickListener {
	final ChatActivity.ChatPopupListener holder;
	
	BlockToggleListener(ChatActivity.ChatPopupListener holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View arg0) {
		holder.activity.dismissPopupDialog();
		if(DataCache.isBlacklisted(holder.activity.conversation.getUserId())) {
			ChatHelper.getInstance().unblockUser(holder.activity.chatId);
		} else {
			ChatHelper.getInstance().addToBlacklist(holder.activity.chatId);
		}
		// Passing this lets BlockToggleCallback reach the activity through holder.holder.
		AccountApi.addToBlackList(holder.activity.conversation.getUserId(), new BlockToggleCallback(this));
	}
}
