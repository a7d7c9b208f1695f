// Stands in for Easemob chat SDK's EMChatManager: one logged-in user, conversations kept in memory,
// sends stored and reported at once, and the registered listeners told what happens. Callbacks
// and events come on the calling thread.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    static final int ERROR_INVALID_USER = 202;
    static final int ERROR_WRONG_PASSWORD = 204;
    static final int ERROR_NOT_LOGGED_IN = 201;
    static final int ERROR_ATTRIBUTE_NOT_FOUND = 500;
    static final int ERROR_GROUP_NOT_FOUND = 600;

    private static final EMChatManager instance = new EMChatManager();

    volatile String currentUser;
    /** Name to password; the first login of a name registers it. */
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Map<String, EMConversation> conversations = new ConcurrentHashMap<String, EMConversation>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new ConcurrentHashMap<EMEventListener, List<EMNotifierEvent.Event>>();

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String user, String password, EMCallBack callback) {
        if (user == null || user.length() == 0 || password == null) {
            callback.onError(ERROR_INVALID_USER, "invalid user name");
            return;
        }
        synchronized (accounts) {
            if (accounts.containsKey(user) && !accounts.get(user).equals(password)) {
                callback.onError(ERROR_WRONG_PASSWORD, "wrong password");
                return;
            }
            accounts.put(user, password);
        }
        currentUser = user;
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    /** The conversations belong to the session and are dropped with it. */
    public void logout(EMCallBack callback) {
        currentUser = null;
        conversations.clear();
        callback.onSuccess();
    }

    public EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            EMConversation old = conversations.putIfAbsent(username, conversation);
            if (old != null) {
                conversation = old;
            }
        }
        return conversation;
    }

    /** Stores the message in its conversation and marks it sent; fails when nobody is logged in. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        message.status = EMMessage.Status.INPROGRESS;
        getConversation(message.to).addMessage(message);
        if (currentUser == null) {
            message.status = EMMessage.Status.FAIL;
            callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        message.status = EMMessage.Status.SUCCESS;
        callback.onSuccess();
    }

    /**
     * Entry for a message that another user sent to the logged-in user or to one of the groups:
     * stored as unread in the sender's (or the group's) conversation and passed to the listeners
     * as EventNewMessage. Messages from blacklisted users are dropped.
     */
    public void receiveMessage(String from, EMMessage message) {
        if (EMContactManager.getInstance().blackList.contains(from)) {
            return;
        }
        message.from = from;
        message.direct = EMMessage.Direct.RECEIVE;
        message.status = EMMessage.Status.SUCCESS;
        getConversation(message.chatType == EMMessage.ChatType.GroupChat ? message.to : from).receiveMessage(message);
        EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
        for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
            if (entry.getValue().contains(EMNotifierEvent.Event.EventNewMessage)) {
                entry.getKey().onEvent(event);
            }
        }
    }

    public boolean clearConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            return false;
        }
        conversation.clear();
        return true;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        eventListeners.put(listener, Arrays.asList(events));
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }
}
