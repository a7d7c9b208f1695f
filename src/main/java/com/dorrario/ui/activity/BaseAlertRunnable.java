/*
 * Builds and shows a fresh non-cancelable MessageDialog with the given message, wiring a dismiss
 * button and the caller's listener.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.R;
import com.dorrario.ui.widget.view.MessageDialog;

class BaseAlertRunnable implements Runnable {

    final BaseActivity activity;
    final String message;
    final View.OnClickListener listener;
    /**
     * Kept apart from activity.popupDialog so the dismiss button closes this dialog even after a
     * newer one replaces that field.
     */
    MessageDialog dialog;

    public void run() {
        dialog = activity.popupDialog = new MessageDialog(activity, R.style.TransparentDialog);
        activity.popupDialog.setCancelable(false);
        activity.popupDialog.setTitleText("提示");
        activity.popupDialog.setMessage(message);
        activity.popupDialog.setButtonListeners(new BaseAlertDismissListener(this), listener);
        activity.popupDialog.show();
    }

    BaseAlertRunnable(BaseActivity activity, String s, View.OnClickListener listener) {
        this.activity = activity;
        message = s;
        this.listener = listener;
    }
}
