/*
 * Finishes the login flow for MineLoginActivity. onComplete opens a wait dialog. A result opens
 * HomeActivity and closes the login screen, while an error closes the dialog and enables the login
 * button again.
 */
package com.dorrario.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dorrario.data.callback.Callback;

/**
 * Callback for login result handling
 */
class LoginCallback implements Callback {

    final MineLoginActivity.LoginClickListener owner;
    final String account;
    final boolean[] agreed;

    LoginCallback(MineLoginActivity.LoginClickListener owner, String account, boolean[] agreed) {
        this.owner = owner;
        this.account = account;
        this.agreed = agreed;
    }

    @Override
    public void onComplete() {
        owner.activity.showLoadingDialog("请稍等");
    }

    @Override
    public void onProgress(long count, long countTotal) {
    }

    @Override
    public void onResult(Object obj) {
        Intent intent = new Intent(owner.activity, HomeActivity.class);
        owner.activity.startActivity(intent);
        owner.activity.dismissProgressDialog();
        // The account given at construction is saved through prefs.setMobile only on success,
        // before RESULT_OK is set and the activity finishes.
        owner.activity.prefs.setMobile(account);
        owner.activity.setResult(Activity.RESULT_OK);
        owner.activity.finish();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        owner.activity.dismissProgressDialog();
        // Re-enabled so the user can try again after a failed attempt.
        owner.activity.loginButton.setEnabled(true);
        // The agreed array is passed on to showToast together with the message.
        owner.activity.showToast(errorMessage, agreed);
    }
}
