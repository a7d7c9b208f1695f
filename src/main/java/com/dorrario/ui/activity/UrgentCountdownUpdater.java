/*
 * Runs on the UI thread to show the latest urgentCount in peopleCountView as decimal text.
 */
package com.dorrario.ui.activity;

class UrgentCountdownUpdater implements Runnable {

    final UrgentCountdownTask task;

    public void run() {
        task.activity.peopleCountView.setText((new StringBuilder()).append("")
                .append(task.activity.urgentCount).toString());
    }

    UrgentCountdownUpdater(UrgentCountdownTask task) {
        this.task = task;
    }
}
