/*
 * Handles the response for a new sign. It parses the body into a SignInfo, adds it to SignCache,
 * then returns it to the listener. Start is relayed as onComplete, and progress and failure are
 * relayed unchanged. Every listener call is skipped when the listener is null.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.dorrario.data.bean.SignInfo;
import com.dorrario.data.callback.Callback;
import com.dorrario.data.cache.SignCache;

final class SignInfoCallback implements BaseApi.ApiCallback {

    final Callback listener;

    SignInfoCallback(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        SignInfo signInfo = JSON.parseObject(data, SignInfo.class);
        SignCache.addSign(signInfo);
        if (listener != null) {
            listener.onResult(signInfo);
        }
    }


    @Override
    public void onStart() {
        if (listener != null) {
            listener.onComplete();
        }
    }


    @Override
    public void onLoading(long total, long current) {
        if (listener != null) {
            listener.onProgress(total, current);
        }
    }


    @Override
    public void onFailure(int errorCode, String errorInfo) {
        if (listener != null) {
            listener.onError(errorCode, errorInfo);
        }
    }
}
