/*
 * Timer tick that grows peopleCount, derives urgentCount from it and posts the display update to
 * the UI thread.
 */
package com.dorrario.ui.activity;

import java.util.TimerTask;

class UrgentCountdownTask extends TimerTask {

    final PublicUrgentInfoActivity activity;

    public void run() {
        activity.peopleCount++;
        // Approaches 2000; peopleCount 200 gives 924.
        activity.urgentCount = (int) (2000D * ((1.0D / (1.0D + Math.pow(
                Math.E, (((double) (-activity.peopleCount) / 10D) / 20D)))) - 0.5D) * 2D);
        activity.runOnUiThread(new UrgentCountdownUpdater(this));
    }

    UrgentCountdownTask(PublicUrgentInfoActivity activity) {
        this.activity = activity;
    }
}
