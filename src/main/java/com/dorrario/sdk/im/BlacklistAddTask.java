/*
 * Adds one user to the Easemob contact blacklist when run, and prints any EaseMobException instead
 * of reporting it.
 */
package com.dorrario.sdk.im;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

class BlacklistAddTask implements Runnable {

    final ChatHelper helper;
    final String emName;

    BlacklistAddTask(ChatHelper helper, String emName) {
        this.helper = helper;
        this.emName = emName;
    }

    @Override
    public void run() {
        try {
            EMContactManager.getInstance().addUserToBlackList(emName, true);
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }
}
