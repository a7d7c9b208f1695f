package com.dorrario.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BaseProgressKeyListener implements android.content.DialogInterface.OnKeyListener {

    final BaseProgressRunnable runnable;

    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        boolean flag;
        // Only key code 4 is handled, and only while the dialog is showing. Other keys return
        // false for default handling.
        if (i == KeyEvent.KEYCODE_BACK && runnable.activity.progressDialog.isShowing()) {
            runnable.activity.progressDialog.dismiss();
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    BaseProgressKeyListener(BaseProgressRunnable runnable) {
        this.runnable = runnable;
    }
}
