/*
 * Handles the sign list response. The body is parsed as a bare JSON array of SignInfo, unlike the
 * lead lists, which use a "data" field. All the records are added to SignCache, and the listener
 * receives true rather than the list. Start is relayed as onComplete, and progress and failure are
 * relayed unchanged.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.dorrario.data.bean.SignInfo;
import com.dorrario.data.callback.Callback;
import com.dorrario.data.cache.SignCache;

import java.util.List;

final class SignListCallback implements BaseApi.ApiCallback {

    final Callback listener;

    SignListCallback(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        List<SignInfo> signList = JSON.parseArray(data, SignInfo.class);
        SignCache.addSigns(signList);
        if (listener != null) {
            listener.onResult(true);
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
