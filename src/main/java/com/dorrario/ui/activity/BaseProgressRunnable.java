/*
 * Shows the activity's shared progressDialog with a message; back cannot cancel it, but the
 * installed BaseProgressKeyListener dismisses it on back while it is showing.
 */
package com.dorrario.ui.activity;

class BaseProgressRunnable implements Runnable {

    final BaseActivity activity;
    final String message;

    public void run() {
        activity.progressDialog.setMessage(message);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
        activity.progressDialog.setOnKeyListener(new BaseProgressKeyListener(this));
    }

    BaseProgressRunnable(BaseActivity activity, String s) {
        this.activity = activity;
        message = s;
    }
}
