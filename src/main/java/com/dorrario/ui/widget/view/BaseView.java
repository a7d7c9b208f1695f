/*
 * Base layout with helpers that subclasses use for view lookup, toasts, a confirm dialog and a
 * progress dialog. init keeps the context and builds the progress dialog once, using the
 * ProgressDialog style. The confirm and progress helpers post runnables to the UI thread through
 * the context, so the context must be an Activity.
 */
package com.dorrario.ui.widget.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorrario.R;

public class BaseView extends LinearLayout {
    Context context;
    LoadingDialog dialog;
    ProgressDialog progressDialog;

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BaseView(Context context) {
        super(context);
        init(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context, R.style.ProgressDialog);
    }

    /**
     * Unchecked cast: the caller's expected type decides T, and a wrong type fails with
     * ClassCastException where the result is used.
     */
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    protected void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Casts the context to Activity, so this throws ClassCastException if the view was built with
     * any other context.
     */
    protected void showConfirmDialog(String title, String content, String buttonName,
                                     OnClickListener clickListener) {
        ((Activity) context).runOnUiThread(new ShowConfirmRunnable(this, content, buttonName, title,
                clickListener));
    }

    /**
     * Does nothing unless the dialog exists and is currently showing.
     */
    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void showProgress(String msg) {
        ((Activity) context).runOnUiThread(new ShowProgressRunnable(this, msg));
    }

    /**
     * Uses cancel rather than dismiss, and only when the dialog is showing.
     */
    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
