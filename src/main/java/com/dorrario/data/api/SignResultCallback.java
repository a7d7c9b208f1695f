/*
 * Handles a sign delete response. It reads signId and babyId from the body and removes that record
 * from SignCache, then reports true. Start is relayed as onComplete, and progress and failure are
 * relayed unchanged.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.data.callback.Callback;
import com.dorrario.data.cache.SignCache;

final class SignResultCallback implements BaseApi.ApiCallback {

    final Callback listener;

    SignResultCallback(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        // When data is null the cache is left as it is, but the listener still receives true.
        if (data != null) {
            JSONObject jsonObject = JSON.parseObject(data);
            String signId = jsonObject.getString("signId");
            String babyId = jsonObject.getString("babyId");
            SignCache.deleteSign(babyId, signId);
        }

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
