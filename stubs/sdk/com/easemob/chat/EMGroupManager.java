// Stands in for Easemob chat SDK's EMGroupManager: groups kept in memory with their members, and
// the registered listeners told when the logged-in user is removed from one.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());
    private final Map<String, EMGroup> groups = new ConcurrentHashMap<String, EMGroup>();
    private final List<GroupChangeListener> listeners = new CopyOnWriteArrayList<GroupChangeListener>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** A new group with a generated id, owned by the logged-in user plus the given members. */
    public EMGroup createPublicGroup(String name, String desc, String[] members, boolean needApproval, int maxUsers)
            throws EaseMobException {
        EMGroup group = new EMGroup(String.valueOf(nextId.incrementAndGet()), name);
        group.members.add(EMChatManager.getInstance().currentUser);
        if (members != null) {
            for (String member : members) {
                group.members.add(member);
            }
        }
        groups.put(group.groupId, group);
        return group;
    }

    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new EaseMobException(EMChatManager.ERROR_GROUP_NOT_FOUND, "group " + groupId + " not found");
        }
        return group;
    }

    public void joinGroup(String groupId) throws EaseMobException {
        EMGroup group = getGroupFromServer(groupId);
        group.members.addIfAbsent(EMChatManager.getInstance().currentUser);
    }

    /** Entry for the group owner's removal of a member; removing the logged-in user tells the listeners. */
    public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
        EMGroup group = getGroupFromServer(groupId);
        group.members.remove(username);
        if (username.equals(EMChatManager.getInstance().currentUser)) {
            for (GroupChangeListener listener : listeners) {
                listener.onUserRemoved(group.groupId, group.groupName);
            }
        }
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        listeners.add(listener);
    }
}
