/*
 * Logs the user out from MineSetActivity. It closes the popup, clears DataCache, starts
 * LoginActivity, and as the last step asks ApplicationController to finish all activities.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;

import com.dorrario.common.application.ApplicationController;
import com.dorrario.data.cache.DataCache;

/**
 * OnClickListener for logout confirmation
 */
class SetLogoutClickListener implements View.OnClickListener {

    final MineSetActivity.SettingClickListener owner;

    SetLogoutClickListener(MineSetActivity.SettingClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.dismissPopupDialog();
        // The cache is cleared before any new screen is started.
        DataCache.clearAll();
        Intent intent = new Intent(owner.activity, LoginActivity.class);
        owner.activity.startActivity(intent);
        ApplicationController.getInstance().finishAllActivities();
    }
}
