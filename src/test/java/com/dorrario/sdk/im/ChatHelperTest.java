package com.dorrario.sdk.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorrario.data.bean.GroupInfo;
import com.dorrario.data.bean.UserInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.cache.GroupCache;
import com.dorrario.ui.activity.GroupChatActivity;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Chat sends, resends, clearing and group removal through ChatHelper and the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatHelperTest {

    private final ChatHelper helper = ChatHelper.getInstance();

    @Before
    public void logIn() {
        UserInfo user = new UserInfo();
        user.setId("u1");
        user.setName("安安");
        user.setEmName("anan");
        user.setEmPwd("pw");
        DataCache.setCurrentUser(user);
        helper.login2();
    }

    @After
    public void logOut() {
        DataCache.clearAll();
    }

    @Test
    public void groupTextIsStoredAndReported() {
        helper.sendGroupText("g1", "你好");

        List<EMMessage> messages = helper.loadMessages("g1");
        assertEquals(1, messages.size());
        assertEquals("你好", ((TextMessageBody) messages.get(0).getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, messages.get(0).status);
        assertTrue(ShadowLog.getLogsForTag("HxSDKHelper").stream()
                .anyMatch(log -> log.msg.contains("sendTextMessage  onSuccess")));
    }

    @Test
    public void failedMessageIsResent() {
        helper.logout2();
        helper.sendText("bobo", "在吗", "help1");
        assertEquals(EMMessage.Status.FAIL, helper.getLastMessage2("bobo").status);

        helper.login2();
        helper.resendMessage("bobo", 0);
        assertEquals(1, helper.loadMessages("bobo").size());
        assertEquals(EMMessage.Status.SUCCESS, helper.getLastMessage2("bobo").status);
    }

    @Test
    public void clearedConversationIsEmpty() {
        helper.sendGroupText("g2", "一");
        helper.clearConversation2("g2");
        assertTrue(helper.loadMessages("g2").isEmpty());
    }

    @Test
    public void removalFromGroupClosesItsChat() throws Exception {
        EMGroup group = EMGroupManager.getInstance().createPublicGroup("圈子", "", null, false, 500);
        GroupInfo info = new GroupInfo();
        info.setId("c1");
        info.setName("圈子");
        info.setMark(1);
        info.setEmGroupId(group.getGroupId());
        GroupCache.getGroups();
        GroupCache.saveGroup(info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class)
                .putExtra("id", "c1").putExtra("chat_type", "group_type");
        ActivityController<GroupChatActivity> chat = Robolectric.buildActivity(GroupChatActivity.class, intent).setup();

        EMGroupManager.getInstance().removeUserFromGroup(group.getGroupId(), "anan");
        assertNull(GroupCache.findGroupById("c1"));
        assertTrue(chat.get().isFinishing());
        chat.pause().stop().destroy();
    }
}
