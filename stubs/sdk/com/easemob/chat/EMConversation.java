// Stands in for Easemob chat SDK's EMConversation: the messages with one user or group, kept in
// memory in time order, and the count of received messages not yet read.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadMsgCount;

    /** A message already in the conversation is not added twice. */
    public synchronized void addMessage(EMMessage message) {
        if (indexOf(message.getMsgId()) < 0) {
            messages.add(message);
        }
    }

    synchronized void receiveMessage(EMMessage message) {
        addMessage(message);
        unreadMsgCount++;
    }

    public synchronized void removeMessage(String msgId) {
        int index = indexOf(msgId);
        if (index >= 0) {
            messages.remove(index);
        }
    }

    synchronized void clear() {
        messages.clear();
        unreadMsgCount = 0;
    }

    public synchronized void resetUnreadMsgCount() {
        unreadMsgCount = 0;
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Up to pageSize messages that come just before startMsgId, oldest first. */
    public synchronized List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        int end = indexOf(startMsgId);
        if (end < 0) {
            return new ArrayList<EMMessage>();
        }
        return new ArrayList<EMMessage>(messages.subList(Math.max(0, end - pageSize), end));
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
