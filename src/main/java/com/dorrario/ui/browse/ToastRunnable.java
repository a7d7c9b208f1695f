/*
 * Shows a short toast for a BaseFragment on the UI thread, first hiding the soft keyboard when the
 * caller asks for it.
 */
package com.dorrario.ui.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.R;

class ToastRunnable implements Runnable {
    final BaseFragment fragment;
    final String message;
    final boolean[] flags;

    ToastRunnable(BaseFragment fragment, String message, boolean[] flags) {
        this.fragment = fragment;
        this.message = message;
        this.flags = flags;
    }

    @Override
    public void run() {
        // Re-creates the toast text view if the fragment's copy is null; that view only receives
        // the text, while the toast actually shown is the standard one from Toast.makeText.
        if (fragment.toastText == null) {
            View toastView = LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.toast_layout, null);
            fragment.toastText = (TextView) toastView.findViewById(R.id.toast_text);
        }
        fragment.toastText.setText(message);
        boolean hideKeyboardFirst = false;
        // Any true entry is enough: {false, true} hides the keyboard first, while null, an empty
        // array or all false shows the toast at once.
        if (flags != null) {
            for (boolean bool : flags)
                if (bool) {
                    hideKeyboardFirst = true;
                    break;
                }
        }
        if (hideKeyboardFirst) {
            fragment.hideKeyboard();
            // The 300 ms delay lets the keyboard close before DelayedToastRunnable shows the same
            // message.
            fragment.handler.postDelayed(new DelayedToastRunnable(this), 300);
        } else {
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
