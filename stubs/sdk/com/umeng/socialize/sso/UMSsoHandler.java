// Stands in for Umeng social's UMSsoHandler (a platform's sign-in result handler).
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
