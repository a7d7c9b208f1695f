package com.dorrario.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BaseProgressKeyListener implements android.content.DialogInterface.OnKeyListener {

    final BaseProgressRunnable runnable;

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled;
        // Only the back key is handled, and only while the dialog is showing. Other keys return
        // false for default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && runnable.activity.progressDialog.isShowing()) {
            runnable.activity.progressDialog.dismiss();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    BaseProgressKeyListener(BaseProgressRunnable runnable) {
        this.runnable = runnable;
    }
}
