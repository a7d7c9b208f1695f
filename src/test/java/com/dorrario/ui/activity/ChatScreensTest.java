package com.dorrario.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.R;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.cache.DataCache;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** One-to-one chat about a help (ChatActivity), as the provide-help button opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest extends ScreenTestBase {

    private static final String OWNER = "13900000021";
    private static final String HELPER = "13900000022";

    private String ownerId;

    /** The owner's help on the server; the helper is logged in and opens chat as ChatHelpInfoListener does. */
    private ChatActivity openChat() throws Exception {
        String token = token(OWNER);
        String babyId = ((JSONObject) call("POST", "/api/baby", token,
                "name=豆豆&nick=豆&sex=男&birthDay=1420041600000&birthPlace=北京市")).getString("id");
        JSONObject help = (JSONObject) call("POST", "/api/help", token, "babyId=" + babyId
                + "&lostTime=1420041600000&lostPlace=北京市&file0=/file/1.jpg&x=116.4&y=39.9");
        ownerId = help.getJSONObject("ownerInfo").getString("id");
        login(HELPER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("data", JSON.parseObject(help.toJSONString(), HelpInfo.class))
                .putExtra("from", 1);
        return start(ChatActivity.class, intent);
    }

    /** The messages the chat shows once its refresh loop has run. */
    private static int shown(ChatActivity chat) {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return chat.messages.size();
    }

    @Test
    public void textIsSentAndStoredWithSenderAttributes() throws Exception {
        ChatActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.chat_content_text)).setText("我见过这个孩子");
        click(chat, R.id.chat_send);

        List<EMMessage> stored = EMChatManager.getInstance().getConversation(chat.chatId).getAllMessages();
        EMMessage message = stored.get(stored.size() - 1);
        assertEquals("我见过这个孩子", ((TextMessageBody) message.getBody()).getMessage());
        assertEquals(DataCache.getCurrentUser().getName(), message.getStringAttribute("name"));
        assertEquals(chat.conversation.getInfoId(), message.getStringAttribute("infoId"));
        assertEquals(1, shown(chat));
    }

    /** A text from the help's owner reaching the helper's chat. */
    private static void receive(ChatActivity chat, String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().receiveMessage(chat.chatId, message);
    }

    @Test
    public void blockedUsersMessageIsNotShown() throws Exception {
        ChatActivity chat = openChat();
        receive(chat, "你好");
        assertEquals(1, shown(chat));

        click(chat, R.id.right_title_layout);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_right_top_btn_layout2).performClick();
        confirmDialog();
        waitFor(() -> DataCache.isBlacklisted(ownerId));
        Thread.sleep(200);
        receive(chat, "在吗");
        assertEquals(1, shown(chat));
    }
}
