/*
 * Reports the chat partner: the whole messageList is serialised to JSON with fastjson and sent
 * along with the partner's id.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dorrario.data.api.AccountApi;

class ReportClickListener implements View.OnClickListener {

    final GroupChatActivity.PopupItemClickListener holder;

    ReportClickListener(GroupChatActivity.PopupItemClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.dismissPopupDialog();
        AccountApi.reportUser(JSON.toJSONString(holder.activity.messageList),
                holder.activity.personInfo.getId(), null);
        // The toast shows right away; no callback is passed, so the server reply is not awaited.
        holder.activity.showToast("已举报");
    }
}
