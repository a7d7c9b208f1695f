package com.dorrario.sdk.im;

import com.dorrario.common.date.LogUtils;
import com.easemob.EMCallBack;

/**
 * Only logs the outcome of the Easemob logout started by ChatHelper.logout.
 */
final class LogoutCallback implements EMCallBack {
    @Override // com.easemob.EMCallBack
    public void onSuccess() {
        LogUtils.verbose("HxSDKHelper", "退出环信成功");
    }

    @Override // com.easemob.EMCallBack
    public void onError(int code, String error) {
        LogUtils.verbose("HxSDKHelper", "退出环信失败 : code  = " + code + " & error  = " + error);
    }

    @Override // com.easemob.EMCallBack
    public void onProgress(int arg0, String arg1) {
    }
}
