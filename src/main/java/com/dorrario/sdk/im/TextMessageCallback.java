/*
 * Logs the outcome of sending a text message under the "HxSDKHelper" tag, then sets MessageCache's
 * loaded flag to true. The flag is set on success and on error alike, and progress updates are
 * ignored.
 */
package com.dorrario.sdk.im;

import com.dorrario.common.date.LogUtils;
import com.dorrario.data.cache.MessageCache;
import com.easemob.EMCallBack;

final class TextMessageCallback implements EMCallBack {
    @Override // com.easemob.EMCallBack
    public void onSuccess() {
        LogUtils.info("HxSDKHelper", "sendTextMessage  onSuccess  ");
        MessageCache.setLoaded(true);
    }

    @Override // com.easemob.EMCallBack
    public void onError(int code, String error) {
        // The error code and text reach only the log; the cache flag ends up the same as on
        // success.
        LogUtils.info("HxSDKHelper", "sendTextMessage  onError : code = " + code + "  error = " + error);
        MessageCache.setLoaded(true);
    }

    @Override // com.easemob.EMCallBack
    public void onProgress(int arg0, String arg1) {
    }
}
