/*
 * Shows the fragment's shared progress dialog with the given message, which may be null as
 * ShareCallback passes it, and makes it non-cancelable while ProgressKeyListener still lets back
 * close it.
 */
package com.dorrario.ui.browse;

class ProgressRunnable implements Runnable {
    final BaseFragment fragment;
    final String message;

    ProgressRunnable(BaseFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        fragment.progressDialog.setMessage(message);
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.show();
        // Set after show on every call, replacing any earlier ProgressKeyListener.
        fragment.progressDialog
                .setOnKeyListener(new ProgressKeyListener(this));
    }
}
