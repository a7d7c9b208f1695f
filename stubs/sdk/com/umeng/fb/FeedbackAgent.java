// Stands in for Umeng feedback's FeedbackAgent: no feedback service here, so nothing opens.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
        Log.i("FeedbackAgent", "no feedback service in this build");
    }

    public Conversation getDefaultConversation() {
        return new Conversation();
    }
}
