/*
 * Receives Easemob group change callbacks for ChatHelper. Only the removal of the current user
 * from a group changes app state; every other callback just writes a debug log.
 */
package com.dorrario.sdk.im;

import com.dorrario.bus.event.GroupRemovedEvent;
import com.dorrario.common.date.LogUtils;
import com.dorrario.data.cache.GroupCache;
import com.easemob.chat.GroupChangeListener;

import de.greenrobot.event.EventBus;

class GroupChangeHandler implements GroupChangeListener {

    final ChatHelper helper;

    GroupChangeHandler(ChatHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onUserRemoved(String groupId, String groupName) {
        LogUtils.debug("", "当前用户被管理员移除出群聊   onUserRemoved");
        // The group is looked up by its Easemob id in GroupCache and dropped. A GroupRemovedEvent
        // carrying no group id is then posted, so subscribers learn only that some group was
        // removed.
        GroupCache.removeGroupByEmId(groupId);
        EventBus.getDefault().post(new GroupRemovedEvent());
    }

    @Override
    public void onInvitationReceived(String groupId, String groupName,
                                     String inviter, String reason) {
        // Invitations are neither accepted nor declined here; they are only logged.
        LogUtils.debug("", "收到加入群聊的邀请   onInvitationReceived");

    }

    @Override
    public void onInvitationDeclined(String groupId, String invitee, String reason) {
        LogUtils.debug("", "群聊邀请被拒绝   onInvitationDeclined");

    }

    @Override
    public void onInvitationAccpted(String groupId, String inviter, String reason) {
        LogUtils.debug("", "群聊邀请被接受   onInvitationAccpted");

    }

    @Override
    public void onGroupDestroy(String groupId, String groupName) {
        // 群被解散
        LogUtils.debug("", "群聊被创建者解散   onGroupDestroy");

    }

    @Override
    public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
        // 用户申请加入群聊
        LogUtils.debug("", "收到加群申请   onApplicationReceived");

    }

    @Override
    public void onApplicationAccept(String groupId, String groupName, String accepter) {
        // 加群申请被同意
        LogUtils.debug("", "加群申请被同意   onApplicationAccept");

    }

    @Override
    public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
        // 加群申请被拒绝
        LogUtils.debug("", "加群申请被拒绝   onApplicationDeclined");
    }

}
