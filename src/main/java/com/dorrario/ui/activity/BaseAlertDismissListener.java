package com.dorrario.ui.activity;

import android.view.View;

class BaseAlertDismissListener implements View.OnClickListener {

    final BaseAlertRunnable runnable;

    public void onClick(View view) {
        // Dismisses whichever dialog activity.popupDialog holds at click time.
        runnable.activity.popupDialog.dismiss();
    }

    BaseAlertDismissListener(BaseAlertRunnable runnable) {
        this.runnable = runnable;
    }
}
