package com.dorrario.ui.activity;

import android.view.View;

class CommonChangeCloseListener2 implements View.OnClickListener {

    final PublicHelpInfoCommonChangeActivity activity;

    @Override
    public void onClick(View v) {
        // This listener sets no result before finishing.
        activity.finish();
    }

    CommonChangeCloseListener2(PublicHelpInfoCommonChangeActivity publichelpinfocommonchangeactivity) {
        activity = publichelpinfocommonchangeactivity;
    }
}
