/*
 * Shows the activity's progressDialog with a message, non-cancelable, passing key presses to the
 * caller's listener rather than BaseProgressRunnable's back-key handler.
 */
package com.dorrario.ui.activity;

import android.content.DialogInterface;

class BaseMessageRunnable implements Runnable {

    final BaseActivity activity;
    final String message;
    final DialogInterface.OnKeyListener listener;

    public void run() {
        activity.progressDialog.setMessage(message);
        // Back no longer cancels, so only the listener reacts to keys.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
        activity.progressDialog.setOnKeyListener(listener);
    }

    BaseMessageRunnable(BaseActivity activity, String s,
                        DialogInterface.OnKeyListener listener) {
        this.activity = activity;
        message = s;
        this.listener = listener;
    }
}
