package com.dorrario.ui.activity;

import android.view.View;

class BaseAlertDismissListener implements View.OnClickListener {

    final BaseAlertRunnable runnable;

    public void onClick(View view) {
        // Dismisses the dialog this button belongs to, even after a newer one was shown.
        runnable.dialog.dismiss();
    }

    BaseAlertDismissListener(BaseAlertRunnable runnable) {
        this.runnable = runnable;
    }
}
