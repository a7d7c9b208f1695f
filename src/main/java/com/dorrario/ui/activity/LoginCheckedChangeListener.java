/*
 * Switches the server configuration between test mode and normal mode as a LoginActivity toggle
 * changes.
 */
package com.dorrario.ui.activity;

import android.widget.CompoundButton;

import com.dorrario.common.config.ServerConfig;

class LoginCheckedChangeListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final LoginActivity activity;

    LoginCheckedChangeListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The checked state passes straight through: checked turns test server mode on, and
        // unchecked turns it off.
        ServerConfig.applyTestServerMode(isChecked);
    }
}
