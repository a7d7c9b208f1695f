// Stands in for Umeng feedback's Conversation: no feedback service here, so a reply is only logged.
package com.umeng.fb.model;

import android.util.Log;

public class Conversation {

    public void addUserReply(String content) {
        Log.i("Conversation", "feedback: " + content);
    }
}
