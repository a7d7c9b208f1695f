// Stands in for Easemob chat SDK's EMContactManager: the blacklist of the logged-in user; messages
// from a blacklisted user are not received.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EMContactManager {

    private static final EMContactManager instance = new EMContactManager();

    final Set<String> blackList = ConcurrentHashMap.newKeySet();

    public static EMContactManager getInstance() {
        return instance;
    }

    public void addUserToBlackList(String username, boolean both) throws EaseMobException {
        blackList.add(username);
    }

    public void deleteUserFromBlackList(String username) throws EaseMobException {
        blackList.remove(username);
    }
}
