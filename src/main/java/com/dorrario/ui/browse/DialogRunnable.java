/*
 * Shows the fragment's single alert dialog on the UI thread with a given message. The first button
 * listener is DialogOkListener, which closes the dialog, and the second is the caller's listener.
 */
package com.dorrario.ui.browse;

import android.view.View;

import com.dorrario.R;
import com.dorrario.ui.widget.view.MessageDialog;

class DialogRunnable implements Runnable{
    final BaseFragment fragment;
    final String message;
    final View.OnClickListener listener;

    DialogRunnable(BaseFragment fragment, String message, View.OnClickListener listener) {
        this.fragment = fragment;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The dialog is built once per fragment; each call sets its own message and listeners.
        if (fragment.customDialog == null) {
            fragment.customDialog = new MessageDialog(fragment.getActivity(),
                    R.style.TransparentDialog);
            // Non-cancelable, so the back key or an outside tap does not close it; only the
            // buttons can.
            fragment.customDialog.setCancelable(false);
            fragment.customDialog.setTitleText("提示");
        }
        fragment.customDialog.setMessage(message);
        fragment.customDialog.setButtonListeners(new DialogOkListener(this),
                listener);
        // If the dialog is already open, another showAlert only swaps the message and listeners
        // without showing it again.
        if (!fragment.customDialog.isShowing()) {
            fragment.customDialog.show();
        }
    }
}
