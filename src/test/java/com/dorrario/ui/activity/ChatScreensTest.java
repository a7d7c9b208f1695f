/*
 * Exercises ChatActivity as a helper's one-to-one chat about another user's help. openChat has the
 * owner create a baby and a help on ReplacementServer, then logs in as the helper and starts the
 * chat with the help as its data extra. The tests send and receive text through EMChatManager, use
 * the header menu to pin, block and report, resend a failed message, share a place, delete a
 * message, pull for history and check the badge on the home screen. shown idles the main looper
 * for 300 ms so that the chat's refresh has run before messages are counted, and row maps a
 * message index to its visible list child.
 */
package com.dorrario.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.R;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.cache.ConversationCache;
import com.dorrario.data.cache.DataCache;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.ReplacementServer;

/** One-to-one chat about a help (ChatActivity), as the provide-help button opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest extends ScreenTestBase {

    /**
     * Mobile numbers of the help's owner and of the helper who chats about it.
     */
    private static final String OWNER = "13900000021";
    private static final String HELPER = "13900000022";

    /**
     * The owner's server id, read from the help's ownerInfo; receive sends it as the id attribute,
     * and the block and report tests compare against it.
     */
    private String ownerId;

    /** The owner's help on the server; the helper is logged in and opens chat as ChatHelpInfoListener does. */
    private ChatActivity openChat() throws Exception {
        String token = token(OWNER);
        // The baby is created with the owner's token, so the help made for it below belongs to the
        // owner.
        String babyId = ((JSONObject) call("POST", "/api/baby", token,
                "name=豆豆&nick=豆&sex=男&birthDay=1420041600000&birthPlace=北京市")).getString("id");
        // The help carries the new baby's id, one photo path as file0 and a position as x and y.
        JSONObject help = (JSONObject) call("POST", "/api/help", token, "babyId=" + babyId
                + "&lostTime=1420041600000&lostPlace=北京市&file0=/file/1.jpg&x=116.4&y=39.9");
        ownerId = help.getJSONObject("ownerInfo").getString("id");
        // The helper logs in only after the owner's data exists, so the chat is opened as the
        // helper.
        login(HELPER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("data", JSON.parseObject(help.toJSONString(), HelpInfo.class))
                .putExtra("from", 1);
        return start(ChatActivity.class, intent);
    }

    /** The messages the chat shows once its refresh loop has run. */
    private static int shown(ChatActivity chat) {
        // 300 ms of looper time lets delayed posts from the chat run; the count is taken from the
        // activity's messages list, not from its views.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return chat.messages.size();
    }

    @Test
    public void textIsSentAndReachesTheOwnerWithoutAnAvatar() throws Exception {
        ChatActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.chat_content_text)).setText("我见过这个孩子");
        click(chat, R.id.chat_send);

        // The last message stored in the conversation named by chatId is the one that was just
        // sent.
        List<EMMessage> stored = EMChatManager.getInstance().getConversation(chat.chatId).getAllMessages();
        EMMessage message = stored.get(stored.size() - 1);
        assertEquals("我见过这个孩子", ((TextMessageBody) message.getBody()).getMessage());
        // The sent message carries the sender's name and the help's infoId as attributes; the
        // owner's side uses both below.
        assertEquals(DataCache.getCurrentUser().getName(), message.getStringAttribute("name"));
        assertEquals(chat.conversation.getInfoId(), message.getStringAttribute("infoId"));
        assertEquals(1, shown(chat));

        // The helper has no avatar; the owner's app still takes the message into a conversation.
        String helperEmName = DataCache.getCurrentUser().getEmName();
        String helperName = DataCache.getCurrentUser().getName();
        // Logging in as the owner before receiveMessage makes the owner's app the receiving side.
        login(OWNER);
        EMChatManager.getInstance().receiveMessage(helperEmName, message);
        // On the owner's side the conversation id is the sender's chat name followed by the help's
        // infoId, and its name is the helper's name taken from the message.
        assertEquals(helperName, ConversationCache.findConversationById(helperEmName + chat.conversation.getInfoId()).getName());
    }

    /** A text from the help's owner reaching the helper's chat, with the attributes the owner's app sets. */
    private void receive(ChatActivity chat, String text) {
        // createSendMessage only builds the message; receiveMessage then delivers it to chatId as
        // an incoming message.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        // The id attribute is the owner's server id, which the block test looks up with
        // DataCache.isBlacklisted.
        message.setAttribute("id", ownerId);
        message.setAttribute("name", "豆豆妈");
        message.setAttribute("url", "/file/2.jpg");
        message.setAttribute("infoId", chat.conversation.getInfoId());
        EMChatManager.getInstance().receiveMessage(chat.chatId, message);
    }

    @Test
    public void blockedUsersMessageIsNotShown() throws Exception {
        ChatActivity chat = openChat();
        receive(chat, "你好");
        assertEquals(1, shown(chat));

        menu(chat, R.id.popup_right_top_btn_layout2);
        confirmDialog();
        // Blocking completes asynchronously, so the test waits until the owner's id is on the
        // blacklist.
        waitFor(() -> DataCache.isBlacklisted(ownerId));
        Thread.sleep(200);
        receive(chat, "在吗");
        // The count stays at 1: the second message from the blocked owner is not added.
        assertEquals(1, shown(chat));
    }

    /** Presses a button of the header's menu (置顶, 屏蔽, 举报). */
    private static void menu(ChatActivity chat, int button) {
        click(chat, R.id.right_title_layout);
        // The menu is a PopupWindow, so it is reached through the application shadow's latest
        // popup rather than the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(button).performClick();
    }

    @Test
    public void pinnedConversationIsStored() throws Exception {
        ChatActivity chat = openChat();
        menu(chat, R.id.popup_right_top_btn_layout1);
        // The first menu button pins the conversation, which ConversationCache records as follow.
        assertTrue(ConversationCache.findConversationById(chat.conversation.getId()).isFollow());
    }

    @Test
    public void reportReachesTheServer() throws Exception {
        ChatActivity chat = openChat();
        menu(chat, R.id.popup_right_top_btn_layout5);
        confirmDialog();
        // The report is sent asynchronously, so the test waits until ReplacementServer holds
        // exactly one report.
        waitFor(() -> ReplacementServer.reports.size() == 1);
        // The reported user must be the owner of the help.
        assertEquals(ownerId, ReplacementServer.reports.get(0).getString("reported"));
    }

    /** The shown row of message i. */
    private static View row(ChatActivity chat, int i) {
        // ListView has children only for visible rows, with header views first, so the child index
        // is headers + i - first visible position; for example, with one header, first visible
        // position 0 and message 0, the child index is 1.
        return chat.messageListView.getChildAt(chat.messageListView.getHeaderViewsCount() + i
                - chat.messageListView.getFirstVisiblePosition());
    }

    @Test
    public void failedMessageIsResent() throws Exception {
        ChatActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.chat_content_text)).setText("在吗");
        click(chat, R.id.chat_send);
        // The send fails, as the SDK marks a message it could not deliver.
        EMChatManager.getInstance().getConversation(chat.chatId).getLastMessage().status = EMMessage.Status.FAIL;
        assertEquals(1, shown(chat));

        row(chat, 0).findViewById(R.id.chat_send_resend).performClick();
        // The resend asks for confirmation; the positive button accepts, and idling the looper
        // lets the resend finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(EMMessage.Status.SUCCESS, chat.messages.get(0).status);
    }

    /** A place that the map gives without an address is sent as its name and '#'. */
    @Test
    public void placeWithoutAddressIsShown() throws Exception {
        ChatActivity chat = openChat();
        click(chat, R.id.chat_more_image);
        ((GridView) chat.findViewById(R.id.chat_GridView)).performItemClick(null, 2, 2);
        Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The result has an empty address; the row's name view must still show the place name.
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("latitude", 39.9)
                .putExtra("longitude", 116.4).putExtra("name", "天安门").putExtra("address", ""));
        assertEquals(1, shown(chat));
        assertEquals("天安门", ((TextView) row(chat, 0).findViewById(R.id.chat_send_Location_name)).getText().toString());
    }

    @Test
    public void longPressedMessageIsDeleted() throws Exception {
        ChatActivity chat = openChat();
        receive(chat, "你好");
        assertEquals(1, shown(chat));
        // A long press opens a popup, and its tv_copy_txt item is the one pressed here to delete
        // the message.
        row(chat, 0).findViewById(R.id.chat_received_content).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_copy_txt).performClick();
        receive(chat, "在吗");
        // After the deletion and one new message, the list again holds one message.
        assertEquals(1, shown(chat));
    }

    /** Pulls the list down past its header, as a finger does. */
    private static void pull(View list) {
        // The gesture goes down at y 10, moves to y 400 and lifts there: a 390-pixel drag with 10
        // ms between events.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
        ShadowLooper.idleMainLooper();
    }

    /** With the chat stand-in every message of the session is shown, so a pull finds no older ones. */
    @Test
    public void pullingDownAnEmptyChatFindsNoHistory() throws Exception {
        ChatActivity chat = openChat();
        pull(chat.messageListView);
        // This toast text is what the chat shows when there are no older messages to load.
        assertEquals("没有历史记录了", toast(chat));
    }

    @Test
    public void ownersReplyShowsOnTheHelpersBadge() throws Exception {
        ChatActivity chat = openChat();
        // HomeActivity is started while the chat is open so that its badge can react to the
        // incoming message.
        HomeActivity home = start(HomeActivity.class);
        receive(chat, "谢谢你");
        TextView badge = (TextView) home.findViewById(R.id.volunteer_message_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The single reply from the owner must show as the badge text 1.
        assertEquals("1", badge.getText().toString());
    }
}
