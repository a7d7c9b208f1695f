// Stands in for Easemob chat SDK's EMChat: start-up flags; the login state is EMChatManager's.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().currentUser != null;
    }

    /** Nothing is kept across starts, so there is no session to log in again. */
    public void setAutoLogin(boolean autoLogin) {
    }

    public void setAppInited() {
    }
}
