/*
 * Toggles whether the chat partner is blocked. It closes the popup, then blocks or unblocks the
 * partner's IM account by emName according to DataCache, then reports the change to the server.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.data.api.AccountApi;
import com.dorrario.data.cache.DataCache;
import com.dorrario.sdk.im.ChatHelper;

class BlockClickListener implements View.OnClickListener {

    final GroupChatActivity.PopupItemClickListener holder;

    BlockClickListener(GroupChatActivity.PopupItemClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.dismissPopupDialog();
        if (DataCache.isBlacklisted(holder.activity.personInfo.getId())) {
            ChatHelper.getInstance().unblockUser(holder.activity.personInfo.getEmName());
        }
        else {
            ChatHelper.getInstance().addToBlacklist(holder.activity.personInfo.getEmName());
        }
        // The same server call with the person id is made whichever way the toggle went, and
        // BlockCallback reports the outcome.
        AccountApi.addToBlackList(holder.activity.personInfo.getId(),
                new BlockCallback(this));
    }
}
