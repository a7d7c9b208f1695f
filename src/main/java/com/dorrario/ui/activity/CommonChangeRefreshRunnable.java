package com.dorrario.ui.activity;

/**
 * Runnable wrapper that calls the activity's refresh() whenever it is run.
 */
class CommonChangeRefreshRunnable implements Runnable {

    final PublicHelpInfoCommonChangeActivity activity;

    @Override
    public void run() {
        activity.refresh();
    }

    CommonChangeRefreshRunnable(PublicHelpInfoCommonChangeActivity publichelpinfocommonchangeactivity) {
        activity = publichelpinfocommonchangeactivity;
    }
}
