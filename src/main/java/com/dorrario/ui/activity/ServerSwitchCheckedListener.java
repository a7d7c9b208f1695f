/*
 * Checked-change listener on the login screen's switch. It passes true to
 * ServerConfig.applyTestServerMode when the switch is checked and false when it is unchecked, and
 * keeps no state of its own.
 */
package com.dorrario.ui.activity;

import android.widget.CompoundButton;

import com.dorrario.common.config.ServerConfig;

/**
 * The checked state sets test server mode in ServerConfig.
 */
class ServerSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final MineLoginActivity activity;

    ServerSwitchCheckedListener(MineLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ServerConfig.applyTestServerMode(isChecked);
    }
}
