/*
 * Posted by BaseShowMessageRunnable after its 300 ms delay; shows that runnable's message in a
 * toast on its context.
 */
package com.dorrario.ui.activity;

import android.widget.Toast;

class BaseToastRunnable implements Runnable {

    public void run() {
        Toast.makeText(runnable.activity.context,
                runnable.message, 0).show();
    }

    final BaseShowMessageRunnable runnable;

    BaseToastRunnable(BaseShowMessageRunnable runnable) {
        this.runnable = runnable;
    }
}
