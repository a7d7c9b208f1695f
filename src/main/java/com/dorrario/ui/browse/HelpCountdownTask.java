/*
 * Raises BabyHomeFragment.displayedCount along a logistic curve toward the help count, posting
 * message 2 on each tick and cancelling the fragment's timer once the count is reached.
 */
package com.dorrario.ui.browse;

import java.util.TimerTask;

class HelpCountdownTask extends TimerTask {
    int tickCount = 0;
    final BabyHomeFragment fragment;

    HelpCountdownTask(BabyHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        tickCount += 1;
        double p = (double) tickCount / 2 / 20;
        // At tick 40 with a count of 10: p = 1, the logistic gives 0.731, and (0.731 - 0.5) × 2 ×
        // 11 = 5.08, shown as 5.
        BabyHomeFragment.displayedCount = (int) ((1 / (1 + Math.pow(Math.E, -p)) - 0.5) * 2 * (fragment.helpInfo.getCount() + 1));
        fragment.handler.sendEmptyMessage(2);
        if (BabyHomeFragment.displayedCount >= fragment.helpInfo.getCount())
            fragment.timer.cancel();
    }
}
