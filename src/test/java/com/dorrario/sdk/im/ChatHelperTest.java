/*
 * Tests ChatHelper's group handling against EMGroupManager. Removing the logged-in user from a
 * chat group must drop the matching circle from GroupCache and finish only the GroupChatActivity
 * showing it. fetchGroupMembers must report the group to its Callback. Before each test a user
 * with a chat name and password becomes current, and ChatHelper logs out and back in so that its
 * listener belongs to this user. DataCache.clearAll runs after each test.
 */
package com.dorrario.sdk.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorrario.data.bean.GroupInfo;
import com.dorrario.data.bean.UserInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.cache.GroupCache;
import com.dorrario.data.callback.Callback;
import com.dorrario.ui.activity.GroupChatActivity;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Removal of the user from a group through ChatHelper's group listener. */
@RunWith(RobolectricTestRunner.class)
public class ChatHelperTest {

    /**
     * ChatHelper is obtained through getInstance, and this shared instance is what logIn logs out
     * and in again.
     */
    private final ChatHelper helper = ChatHelper.getInstance();

    @Before
    public void logIn() {
        UserInfo user = new UserInfo();
        user.setId("u1");
        user.setName("安安");
        user.setEmName("anan");
        user.setEmPwd("pw");
        DataCache.setCurrentUser(user);
        // a chat session that the app's start resumed for an earlier test's user is closed first
        helper.logout();
        helper.login();
    }

    @After
    public void logOut() {
        DataCache.clearAll();
    }

    /** The chat of a circle with the given id, whose chat group is group. */
    private static ActivityController<GroupChatActivity> openChat(String id, EMGroup group) {
        GroupInfo info = new GroupInfo();
        info.setId(id);
        info.setName("圈子");
        info.setMark(1);
        // The circle is linked to its chat group through emGroupId; this is the link the removal
        // test needs in order to reach circle c1.
        info.setEmGroupId(group.getGroupId());
        GroupCache.getGroups();
        GroupCache.saveGroup(info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class)
                .putExtra("id", id).putExtra("chat_type", "group_type");
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(GroupChatActivity.class, intent).setup();
    }

    @Test
    public void removalFromGroupClosesItsChat() throws Exception {
        EMGroup group = EMGroupManager.getInstance().createPublicGroup("圈子", "", null, false, 500);
        ActivityController<GroupChatActivity> chat = openChat("c1", group);
        // A second chat, open on a different group, shows that the removal closes only the
        // matching chat.
        ActivityController<GroupChatActivity> otherChat = openChat("c2",
                EMGroupManager.getInstance().createPublicGroup("圈子", "", null, false, 500));

        // The user removed is anan, the chat name set in logIn, so the removal concerns the
        // logged-in user.
        EMGroupManager.getInstance().removeUserFromGroup(group.getGroupId(), "anan");
        // The asserts follow the removal with no waiting, so the listener's effects are expected
        // to have happened by the time removeUserFromGroup returns.
        assertNull(GroupCache.findGroupById("c1"));
        assertTrue(chat.get().isFinishing());
        assertFalse(otherChat.get().isFinishing());
        // Both activities are taken through the rest of their lifecycle so neither stays alive
        // after the test.
        chat.pause().stop().destroy();
        otherChat.pause().stop().destroy();
    }

    @Test
    public void groupMembersAreFetchedForTheCallback() throws Exception {
        EMGroup group = EMGroupManager.getInstance().createPublicGroup("圈子", "", null, false, 500);
        // The array and the latch let the test wait for a callback that may come on another
        // thread.
        final Object[] fetched = {null};
        final CountDownLatch done = new CountDownLatch(1);
        helper.fetchGroupMembers(group.getGroupId(), new Callback() {
            public void onComplete() {
            }

            public void onProgress(long total, long current) {
            }

            public void onResult(Object result) {
                fetched[0] = result;
                done.countDown();
            }

            public void onError(int code, String message) {
                // An error also counts the latch down; the test then fails on the check below,
                // because fetched stays null.
                done.countDown();
            }
        });
        // Waits at most 5 seconds; false means neither callback arrived in time.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(group.getGroupId(), ((EMGroup) fetched[0]).getGroupId());
    }
}
