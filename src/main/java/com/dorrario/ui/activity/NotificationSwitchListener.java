/*
 * Turns push delivery on or off from MineEditUserInfoActivity's switch and keeps the
 * if_recieve_notification preference in step with it.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.ui.widget.view.SlideSwitch;

/**
 * Switch listener for notification toggle
 */
class NotificationSwitchListener implements SlideSwitch.OnSwitchListener {

    final MineEditUserInfoActivity activity;

    NotificationSwitchListener(MineEditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchOn(View view) {
        // Acts only on a change of state. If pushAgent is already enabled, neither the agent nor
        // the stored preference is touched, and onSwitchOff mirrors this for the disabled case.
        if (!activity.pushAgent.isEnabled()) {
            activity.pushAgent.enable();
            PreferenceHelper.getDefault().setBoolean("if_recieve_notification", true);
        }
    }

    @Override
    public void onSwitchOff(View view) {
        if (activity.pushAgent.isEnabled()) {
            activity.pushAgent.disable();
            PreferenceHelper.getDefault().setBoolean("if_recieve_notification", false);
        }
    }
}
