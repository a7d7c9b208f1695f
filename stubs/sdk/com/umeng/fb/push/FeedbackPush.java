// Stands in for Umeng feedback's FeedbackPush (replies pushed to the user).
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {
    private static final FeedbackPush instance = new FeedbackPush();

    public static FeedbackPush getInstance(Context context) {
        return instance;
    }

    public void init(boolean debug) {
    }
}
