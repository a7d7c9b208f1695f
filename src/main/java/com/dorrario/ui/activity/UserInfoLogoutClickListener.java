/*
 * Logs the user out from MineEditUserInfoActivity. It closes the popup, clears DataCache, starts
 * LoginActivity, and as the last step asks ApplicationController to finish all activities.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;

import com.dorrario.common.application.ApplicationController;
import com.dorrario.data.cache.DataCache;

/**
 * Click listener for logout confirmation
 */
class UserInfoLogoutClickListener implements View.OnClickListener {

    final MineEditUserInfoActivity activity;

    UserInfoLogoutClickListener(MineEditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPopupDialog();
        // The cache is cleared before any new screen is started.
        DataCache.clearAll();
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        ApplicationController.getInstance().finishAllActivities();
    }
}
