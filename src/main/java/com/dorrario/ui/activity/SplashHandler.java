/*
 * Picks the next screen on any message, starts it and finishes the splash.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.api.AccountApi;
import com.dorrario.data.cache.DataCache;

class SplashHandler extends Handler {

    final SplashActivity activity;

    public void handleMessage(Message message) {
        Intent intent;
        // The first-start flag defaults to true, so without a stored value the guide screen opens.
        if (PreferenceHelper.getDefault().getBooleanWithDefault("shared_key_first_start", true)) {
            intent = new Intent();
            intent.setClass(activity, GuideActivity.class);
        } else if (DataCache.isLoggedIn()) {
            // Logged-in users reuse the launch intent, keeping its extras, for HomeActivity.
            intent = activity.getIntent();
            intent.setClass(activity, HomeActivity.class);
            AccountApi.recordActivation();
        } else {
            intent = activity.getIntent();
            // The launch intent is kept for login only when it carries a browse_baby_info_type
            // extra.
            if (intent.getIntExtra("browse_baby_info_type", -1) == -1) {
                intent = new Intent();
            }
            intent.setClass(activity, LoginActivity.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }
}
