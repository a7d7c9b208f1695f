/*
 * Shows a message as a toast, first hiding the keyboard and waiting 300 ms when any flag is true.
 */
package com.dorrario.ui.activity;

import android.widget.Toast;

class BaseShowMessageRunnable implements Runnable {

    final String message;
    final BaseActivity activity;
    final boolean flags[];

    public void run() {
        activity.toastText.setText(message);
        boolean anyFlagSet = false;
        // A null or empty array, or one with no true entry, shows the toast at once.
        if (flags != null) {
            for (int i = 0; i < flags.length; i++) {
                if (flags[i]) {
                    anyFlagSet = true;
                    break;
                }
            }
        }
        if (anyFlagSet) {
            activity.hideKeyboard();
            // The delayed toast comes from BaseToastRunnable reading this runnable's message.
            activity.handler.postDelayed(new BaseToastRunnable(this), 300L);
        } else {
            Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
        }
    }

    BaseShowMessageRunnable(BaseActivity activity, String s, boolean aflag[]) {
        this.activity = activity;
        message = s;
        flags = aflag;
    }
}
