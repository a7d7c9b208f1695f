package com.dorrario.ui.activity;

/**
 * Runnable wrapper that shows the keyboard whenever it is run.
 */
class CommonChangeRefreshRunnable implements Runnable {

    final PublicHelpInfoCommonChangeActivity activity;

    @Override
    public void run() {
        activity.showKeyboard();
    }

    CommonChangeRefreshRunnable(PublicHelpInfoCommonChangeActivity activity) {
        this.activity = activity;
    }
}
