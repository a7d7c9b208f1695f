/*
 * Handles the outcome of a login request started by LoginActivity.LoginClickListener and reaches
 * the activity through that listener.
 */
package com.dorrario.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dorrario.data.callback.Callback;

class LoginRequestCallback
    implements Callback
{

    /**
     * Handed unchanged to showToast when an error is shown.
     */
    final boolean flags[];
    final LoginActivity.LoginClickListener helper;
    /**
     * The account entered for this login, which is saved as the mobile number on success.
     */
    final String account;

    LoginRequestCallback(LoginActivity.LoginClickListener helper, String s, boolean aflag[])
    {
        this.helper = helper;
        account = s;
        flags = aflag;
    }

    @Override
    public void onComplete()
    {
        helper.activity.showLoadingDialog("请稍等");
    }

    @Override
    public void onError(int errorCode, String errorMessage)
    {
        helper.activity.dismissProgressDialog();
        // The login button is made clickable again so the user can retry.
        helper.activity.loginButton.setClickable(true);
        helper.activity.showToast(errorMessage, flags);
    }

    @Override
    public void onProgress(long current, long total)
    {
    }

    @Override
    public void onResult(Object obj)
    {
        helper.activity.loginButton.setClickable(true);
        // The activity's intent is reused when present, so its extras carry over to HomeActivity;
        // otherwise a fresh intent is created.
        if (helper.activity.intent != null)
        {
            helper.activity.intent.setClass(helper.activity, HomeActivity.class);
        } else
        {
            helper.activity.intent = new Intent(helper.activity, HomeActivity.class);
        }
        helper.activity.startActivity(helper.activity.intent);
        helper.activity.dismissProgressDialog();
        helper.activity.prefs.setMobile(account);
        // RESULT_OK is set before finish, so a caller that started login for a result sees
        // success.
        helper.activity.setResult(Activity.RESULT_OK);
        helper.activity.finish();
    }
}
