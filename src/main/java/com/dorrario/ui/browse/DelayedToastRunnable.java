/*
 * Shows a ToastRunnable's message as a short toast; ToastRunnable posts it 300 ms after hiding the
 * keyboard.
 */
package com.dorrario.ui.browse;

import android.widget.Toast;

class DelayedToastRunnable implements Runnable {
    final ToastRunnable toastRunnable;

    DelayedToastRunnable(ToastRunnable toastRunnable) {
        this.toastRunnable = toastRunnable;
    }

    @Override
    public void run() {
        Toast.makeText(toastRunnable.fragment.getActivity(), toastRunnable.message, Toast.LENGTH_SHORT).show();
    }
}
