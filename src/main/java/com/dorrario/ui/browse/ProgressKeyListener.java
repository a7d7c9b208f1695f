/*
 * Lets the back key close the progress dialog even though ProgressRunnable marks it
 * non-cancelable.
 */
package com.dorrario.ui.browse;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressKeyListener implements DialogInterface.OnKeyListener {
    final ProgressRunnable progressRunnable;

    ProgressKeyListener(ProgressRunnable progressRunnable) {
        this.progressRunnable = progressRunnable;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode,
                         KeyEvent event) {
        // Consumes the key only when it closed the dialog; other keys, or back with the dialog
        // already hidden, return false and get default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && progressRunnable.fragment.progressDialog.isShowing()) {
            progressRunnable.fragment.progressDialog.dismiss();
            return true;
        }
        return false;
    }
}
