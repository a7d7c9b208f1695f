/*
 * Wraps the Easemob chat SDK for the app. It covers one-time setup in the main process, login with
 * the cached user's chat credentials, and sending text, image, location and voice messages to a
 * user or a group. It also covers reading and paging conversations and blacklist changes. Every
 * message built here is stamped by createMessage with the current user's id, name, avatar url and
 * an infoId. onEvent reads those same attributes from incoming messages to create or refresh
 * ConversationInfo records and post them on EventBus. The loggingIn flag is shared with
 * LoginCallback so that logins do not overlap.
 */
package com.dorrario.sdk.im;

import android.content.Context;
import android.text.TextUtils;

import com.dorrario.bus.event.ActionEvent;
import com.dorrario.common.date.DeviceUtils;
import com.dorrario.common.date.LogUtils;
import com.dorrario.data.bean.ConversationInfo;
import com.dorrario.data.callback.Callback;
import com.dorrario.data.cache.ConversationCache;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.cache.GroupCache;
import com.dorrario.data.cache.MessageCache;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ChatHelper implements EMEventListener {

    private static final String TAG = "HxSDKHelper";

    private static ChatHelper instance = null;


    /**
     * Guards init so that SDK setup and listener registration happen only once per instance.
     */
    private boolean initialized = false;

    /**
     * Set before a login starts and cleared by LoginCallback, so login never starts a second
     * login while one is pending.
     */
    boolean loggingIn;


    private ChatHelper() {
        instance = this;
    }

    public static ChatHelper getInstance() {
        if (instance == null) {
            synchronized (ChatHelper.class) {
                if (instance == null) {
                    instance = new ChatHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Returns false without doing anything when the current process name is unknown or differs
     * from the package name, for example in a secondary process named like pkg:push. Returns true
     * once setup has run, including on every later call.
     */
    public boolean init(Context context) {
        if (!initialized) {
            int pid = android.os.Process.myPid();
            String processAppName = DeviceUtils.getProcessName(pid, context);

            // 只在以包名命名的主进程中初始化环信SDK
            if (processAppName == null || !processAppName.equalsIgnoreCase(context.getPackageName())) {
                return false;
            }

            // 初始化环信SDK
            EMChat.getInstance().init(context);
            // Listeners are registered before registerEventListener calls setAppInited, so they
            // are in place when the app is marked inited.
            registerListeners();
            registerEventListener(this);


            initialized = true;
        }


        return true;
    }

    /**
     * Starts a login only when none is pending, the app has a logged-in user and the SDK reports
     * no session; otherwise the call does nothing.
     */
    public void login() {
        if (!loggingIn && DataCache.isLoggedIn() && !EMChat.getInstance().isLoggedIn()) {
            loggingIn = true;
            loginEm(DataCache.getCurrentUser().getEmName(), DataCache.getCurrentUser().getEmPwd());
        }

    }

    private void loginEm(String emName, String password) {
        // The result arrives asynchronously through LoginCallback.
        EMChatManager.getInstance().login(emName, password, new LoginCallback(this));
    }

    public void setAutoLogin(boolean on) {
        EMChat.getInstance().setAutoLogin(on);
    }

    /**
     * True only when both the app session in DataCache and the SDK session exist.
     */
    public boolean isLoggedIn() {
        return DataCache.isLoggedIn() && EMChat.getInstance().isLoggedIn();
    }

    public void fetchGroupInfo(String groupId, Callback callback) {
        // Each call starts a new thread running FetchGroupTask with the given callback.
        new Thread(new FetchGroupTask(groupId, callback)).start();
    }

    public void fetchGroupMembers(String groupId, Callback callback) {
        // The group fetched from the server carries its member list.
        new Thread(new FetchGroupTask(groupId, callback)).start();
    }

    public void joinGroup(String groupId) {
        // Runs on the caller's thread; a failure is printed and not reported to the caller.
        try {
            EMGroupManager.getInstance().joinGroup(groupId);
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }


    public void sendGroupText(String groupId, String content) {
        LogUtils.verbose(TAG, "sendTextMessage " +
                " groupId  = " + groupId + " " + " content = " + content);

        // A null groupId sends nothing; only groupId is checked here.
        if (groupId != null) {
            EMConversation conversation = EMChatManager.getInstance().getConversation(groupId);
            // Group messages carry the same attributes as one-to-one messages, with the group id
            // as infoId.
            EMMessage message = createMessage(groupId, EMMessage.Type.TXT);
            message.setChatType(EMMessage.ChatType.GroupChat);
            TextMessageBody body = new TextMessageBody(content);

            message.addBody(body);
            message.setReceipt(groupId);

            // The message is added to the local conversation before sending, so loadMessages lists
            // it while the send is still in progress.
            conversation.addMessage(message);

            MessageCache.setLoaded(true);

            // Group sends use a callback specific to the message type, whereas one-to-one sends go
            // through sendToServer with NoOpCallback.
            EMChatManager.getInstance().sendMessage(message, new TextMessageCallback());

        }
    }

    public void sendGroupImageByPath(String groupId, String filePath) {
        File file = new File(filePath);
        sendGroupImage(groupId, file);
    }

    public void sendGroupImage(String groupId, File file) {

        LogUtils.verbose(TAG, "sendImageMessage " + " groupId  = " + groupId);

        // Nothing is sent for a null groupId or for a file that does not exist.
        if (groupId != null && file.exists()) {
            LogUtils.verbose(TAG, "sendImageMessage " + " filePath = " + file.getAbsolutePath());

            EMConversation conversation = EMChatManager.getInstance().getConversation(groupId);
            EMMessage message = createMessage(groupId, EMMessage.Type.IMAGE);
            message.setChatType(EMMessage.ChatType.GroupChat);

            ImageMessageBody body = new ImageMessageBody(file);

            message.addBody(body);
            message.setReceipt(groupId);

            conversation.addMessage(message);
            MessageCache.setLoaded(true);

            EMChatManager.getInstance().sendMessage(message, new ImageMessageCallback());


        }
    }

    public void sendGroupLocation(String groupId, String locationAddress, double latitude, double longitude) {
        LogUtils.verbose(TAG, "sendLocationMessageGroup " + " groupId  = " + groupId);
        LogUtils.verbose(TAG, "sendLocationMessageGroup " + " locationAddress = " + locationAddress);


        if (groupId != null) {
            EMConversation conversation = EMChatManager.getInstance().getConversation(groupId);
            EMMessage message = createMessage(groupId, EMMessage.Type.LOCATION);
            message.setChatType(EMMessage.ChatType.GroupChat);

            LocationMessageBody body = new LocationMessageBody(locationAddress, latitude, longitude);

            message.addBody(body);
            message.setReceipt(groupId);

            conversation.addMessage(message);

            MessageCache.setLoaded(true);

            EMChatManager.getInstance().sendMessage(message, new LocationMessageCallback());

        }
    }

    public void sendGroupVoice(String groupId, String voiceFilePath, int voiceLength) {

        LogUtils.verbose(TAG, "sendVoiceMessageGroup " + " groupId  = " + groupId);
        LogUtils.verbose(TAG, "sendVoiceMessageGroup " + " filePath = " + voiceFilePath);

        // Only groupId is checked; the voice file path is used as given.
        if (groupId != null) {
            EMConversation conversation = EMChatManager.getInstance().getConversation(groupId);
            EMMessage message = createMessage(groupId, EMMessage.Type.VOICE);
            message.setChatType(EMMessage.ChatType.GroupChat);

            VoiceMessageBody body = new VoiceMessageBody(new File(voiceFilePath), voiceLength);

            message.addBody(body);
            message.setReceipt(groupId);

            conversation.addMessage(message);
            MessageCache.setLoaded(true);

            EMChatManager.getInstance().sendMessage(message, new VoiceMessageCallback());

        }
    }

    public void sendText(String emName, String content, String infoId) {
        // The send is dropped when emName or infoId is null, or when content is null or empty.
        if (emName != null && !TextUtils.isEmpty(content) && infoId != null) {
            EMMessage message = createMessage(infoId, EMMessage.Type.TXT);
            TextMessageBody body = new TextMessageBody(content);

            deliverMessage(emName, body, message);
        }
    }

    public void sendImageByPath(String emName, String filePath, String infoId) {
        File file = new File(filePath);
        sendImage(emName, file, infoId);
    }

    public void sendImage(String emName, File file, String infoId) {
        // Requires an existing file as well as a non-null emName and infoId.
        if (emName != null && file.exists() && infoId != null) {
            EMMessage message = createMessage(infoId, EMMessage.Type.IMAGE);
            ImageMessageBody body = new ImageMessageBody(file);

            deliverMessage(emName, body, message);

        }
    }

    public void sendLocation(String emName, String locationAddress, double latitude, double longitude, String infoId) {
        if (emName != null && infoId != null) {
            EMMessage message = createMessage(infoId, EMMessage.Type.LOCATION);
            LocationMessageBody body = new LocationMessageBody(locationAddress, latitude, longitude);

            deliverMessage(emName, body, message);
        }
    }


    public void sendVoice(String emName, String voiceFilePath, int voiceLength, String infoId) {

        if (emName != null && infoId != null) {
            LogUtils.verbose(TAG, "sendVoiceMessage " + " emName  = " + emName + "  filePath = " + voiceFilePath);
            EMMessage message = createMessage(infoId, EMMessage.Type.VOICE);
            VoiceMessageBody body = new VoiceMessageBody(new File(voiceFilePath), voiceLength);
            deliverMessage(emName, body, message);
        }
    }

    /**
     * Shared final step of the one-to-one sends. The receiver becomes emName, and the message
     * joins that user's local conversation before it goes to the server.
     */
    private void deliverMessage(String emName, MessageBody body, EMMessage message) {
        message.addBody(body);
        message.setReceipt(emName);
        getConversation(emName).addMessage(message);
        MessageCache.setLoaded(true);
        sendToServer(message);
    }

    private EMConversation getConversation(String emName) {
        return EMChatManager.getInstance().getConversation(emName);
    }

    /**
     * Reads the sender id, name and avatar url from DataCache's current user, so a current user
     * must exist when any send is made. These attributes plus infoId are what onEvent reads on the
     * receiving side.
     */
    private EMMessage createMessage(String infoId, EMMessage.Type emType) {
        EMMessage message = EMMessage.createSendMessage(emType);
        message.setAttribute("id", DataCache.getCurrentUser().getId());
        message.setAttribute("name", DataCache.getCurrentUser().getName());
        message.setAttribute("url", DataCache.getCurrentUser().getAvatarUrl());
        message.setAttribute("infoId", infoId);
        return message;
    }

    private void sendToServer(EMMessage message) {

        MessageCache.setLoaded(true);
        // Used by every one-to-one send and by resendMessage.
        EMChatManager.getInstance().sendMessage(message, new NoOpCallback());
    }

    public void removeMessage(String emName, String msgId) {
        EMConversation conversation = EMChatManager.getInstance().getConversation(emName);
        conversation.removeMessage(msgId);
        MessageCache.setLoaded(true);
    }

    /**
     * Sends again the message at index in the conversation, as loadMessages listed it.
     */
    public void resendMessage(String emName, int index) {
        // index must match the current message list, and List.get throws IndexOutOfBoundsException
        // when it is out of range, for example index 5 on a list of 5 messages.
        sendToServer(getConversation(emName).getAllMessages().get(index));
    }

    public void logout() {
        // Logs out asynchronously, and LogoutCallback receives the result.
        EMChatManager.getInstance().logout(new LogoutCallback());
    }

    /**
     * Connection changes go to ConnectionListener, and group membership changes go to
     * GroupChangeHandler.
     */
    protected void registerListeners() {
        ConnectionListener connectionListener = new ConnectionListener(this);
        EMChatManager.getInstance().addConnectionListener(connectionListener);

        EMGroupManager.getInstance().addGroupChangeListener(new GroupChangeHandler(this));

    }

    private void registerEventListener(EMEventListener eventListener) {
        // Only these four events are delivered, and onEvent acts on EventNewMessage and
        // EventOfflineMessage alone.
        EMChatManager.getInstance().registerEventListener(
                eventListener,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck,
                        EMNotifierEvent.Event.EventOfflineMessage});
        EMChat.getInstance().setAppInited();
    }

    public void unregisterEventListener(EMEventListener listener) {
        EMChatManager.getInstance().unregisterEventListener(listener);
    }

    /**
     * Opening a conversation counts as reading it: unread counts are reset both in the SDK and in
     * GroupCache before the full list is returned. A null emName gives null.
     */
    public List<EMMessage> loadMessages(String emName) {
        if (emName == null) {
            return null;
        }
        EMConversation conversation = EMChatManager.getInstance().getConversation(emName);
        conversation.resetUnreadMsgCount();
        GroupCache.clearUnreadCount(emName);
        return conversation.getAllMessages();
    }

    /**
     * Returns 0 for a null name or an empty conversation, and otherwise the last message's SDK
     * timestamp.
     */
    public long getLastMessageTime(String emName) {
        if (emName == null) {
            return 0;
        }
        long msgTime = 0;
        EMConversation conversation = EMChatManager.getInstance().getConversation(emName);
        if (conversation.getLastMessage() != null) {
            msgTime = conversation.getLastMessage().getMsgTime();
        }

        return msgTime;
    }


    public EMMessage getLastMessage(String emName) {
        if (emName == null) {
            return null;
        }

        EMConversation conversation = EMChatManager.getInstance().getConversation(emName);
        return conversation.getLastMessage();
    }


    public int getUnreadCount(String emName) {
        if (emName == null) {
            return 0;
        }

        EMConversation conversation = EMChatManager.getInstance().getConversation(emName);
        int unreadMsgCount = conversation.getUnreadMsgCount();
        return unreadMsgCount;
    }

    /**
     * Returns whether another page may exist. With pagesize 20, a load of 20 messages gives true,
     * and a load of 7 or 0 gives false. A null name or a pagesize of zero or less returns true
     * without loading anything.
     */
    public boolean loadMoreMessages(String emName, String startMsgId, int pagesize) {
        if (emName == null || pagesize <= 0) {
            return true;
        }

        EMConversation conversation = EMChatManager.getInstance().getConversation(emName);
        //获取startMsgId之前的pagesize条消息
        List<EMMessage> messages = conversation.loadMoreGroupMsgFromDB(startMsgId, pagesize);

        LogUtils.verbose(TAG, "loadMoreGroupMsg : messages.size() ＝ " + messages.size());
        if (messages.size() == 0) {
            return false;
        } else {
            // Only a non-empty page marks the cache as loaded.
            MessageCache.setLoaded(true);
            if (messages.size() != pagesize) {
                return false;
            }
        }

        return true;
    }

    public void clearConversation(String emName) {
        if (emName != null) {
            EMChatManager.getInstance().clearConversation(emName);
        }
    }


    /**
     * Each call starts a new thread for the blacklist change, and a null name is ignored.
     */
    public void addToBlacklist(String emName) {
        if (emName != null) {
            new Thread(new BlacklistAddTask(this, emName)).start();
        }
    }

    public void unblockUser(String emName) {
        if (emName != null) {
            new Thread(new BlacklistRemoveTask(emName)).start();
        }
    }


    @Override
    public void onEvent(EMNotifierEvent emNotifierEvent) {
        switch (emNotifierEvent.getEvent()) {
            case EventNewMessage:
            case EventOfflineMessage:
                // Refreshed once per event, before any of its messages is processed.
                GroupCache.refreshUnreadCount();
                // Event data may be a single message or a list of them; both become a list so one
                // loop handles either case.
                Object data = emNotifierEvent.getData();
                @SuppressWarnings("unchecked")
                List<EMMessage> messages = data instanceof List ? (List<EMMessage>) data
                        : Collections.singletonList((EMMessage) data);
                for (EMMessage message : messages) {
                    MessageCache.setLoaded(true);
                    // The try sits inside the loop, so a message whose attribute read throws is
                    // skipped while the others are still processed.
                    try {
                        String id = message.getStringAttribute("id");
                        String name = message.getStringAttribute("name");
                        String url = message.getStringAttribute("url");
                        String infoId = message.getStringAttribute("infoId");
                        LogUtils.info("tag", "[message.getFrom() " + " " + message.getFrom() + " & name " + " " + name + " & url " + " " + url + " & infoId " + " " + infoId);
                        ConversationInfo conversation = null;
                        ActionEvent actionEvent = null;
                        // Only messages whose infoId names a help or a lead held in DataCache
                        // become conversations; other messages only count toward the unread
                        // refresh.
                        if (DataCache.getHelp(infoId) != null || DataCache.getLead(infoId) != null) {
                            // The conversation id is the sender plus infoId: sender alice and
                            // infoId 42 give alice42, so one sender gets a separate conversation
                            // for each infoId.
                            conversation = ConversationCache.findConversationById(message.getFrom() + infoId);
                            if (conversation == null) {
                                conversation = new ConversationInfo();
                                conversation.setId(message.getFrom() + infoId);
                                conversation.setUserId(id);
                                conversation.setName(name);
                                conversation.setInfoId(infoId);
                                // The current user counts as a volunteer when the infoId is not
                                // among their own helps.
                                conversation.setVolunteer(!DataCache.hasHelp(infoId));
                                conversation.setEmName(message.getFrom());
                                conversation.setAvatarUrl(url);
                                conversation.setLastTime(System.currentTimeMillis());
                                ConversationCache.saveConversation(conversation);
                            } else {
                                // An existing conversation only gets its last time updated, so its
                                // name and avatar stay as first saved.
                                conversation.setLastTime(System.currentTimeMillis());
                                ConversationCache.updateConversation(conversation);
                            }


                            // Posted for both new and existing conversations.
                            actionEvent = new ActionEvent(conversation);
                            EventBus.getDefault().post(actionEvent);


                        }


                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }

                break;
            default:
                break;
        }
    }


}
