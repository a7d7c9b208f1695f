// Stands in for Easemob chat SDK's EMGroup: a group kept by EMGroupManager.
package com.easemob.chat;

import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroup {

    final String groupId;
    final String groupName;
    final CopyOnWriteArrayList<String> members = new CopyOnWriteArrayList<String>();

    EMGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }
}
