package com.dorrario.sdk.im;

import com.dorrario.common.date.LogUtils;
import com.easemob.EMCallBack;

/**
 * Clears loggingIn on success and on error alike, so login can try again after a failure.
 */
class LoginCallback implements EMCallBack {

    final ChatHelper helper;

    LoginCallback(ChatHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess() {
        helper.loggingIn = false;
        LogUtils.verbose("HxSDKHelper", "登录环信成功");
    }

    /**
     * Progress reports are ignored.
     */
    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, String message) {
        helper.loggingIn = false;
        LogUtils.verbose("HxSDKHelper", "登录环信失败 : code  = " + code + " & message  = " + message);
    }
}
