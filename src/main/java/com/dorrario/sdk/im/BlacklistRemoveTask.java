/*
 * Removes one user from the contact blacklist when run. An EaseMobException is only printed to the
 * stack trace and is not reported to any caller.
 */
package com.dorrario.sdk.im;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

final class BlacklistRemoveTask implements Runnable {
    private final String username;

    BlacklistRemoveTask(String username) {
        this.username = username;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            EMContactManager.getInstance().deleteUserFromBlackList(this.username);
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }
}
