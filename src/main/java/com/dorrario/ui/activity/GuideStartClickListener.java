/*
 * Leaves the guide for the login screen.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.common.date.PreferenceHelper;

class GuideStartClickListener
    implements android.view.View.OnClickListener
{

    final GuideActivity activity;

    GuideStartClickListener(GuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // shared_key_first_start is written as false in the default preferences before navigating.
        PreferenceHelper.getDefault().setBoolean("shared_key_first_start", false);
        activity.intent.setClass(activity, LoginActivity.class);
        activity.startActivity(activity.intent);
        // The guide finishes after LoginActivity starts, so Back from login does not return here.
        activity.finish();
    }
}
