/*
 * Joins the chat group with the given id when run. An EaseMobException is printed to the stack
 * trace and not passed on, so callers get no result.
 */
package com.dorrario.sdk.im;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

final class JoinGroupTask implements Runnable {
    private final String groupId;

    JoinGroupTask(String groupId) {
        this.groupId = groupId;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            EMGroupManager.getInstance().joinGroup(this.groupId);
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }
}
