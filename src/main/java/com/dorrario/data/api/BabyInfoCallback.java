/*
 * Turns a reply into a BabyInfo, stores it through DataCache.saveBaby and then hands the same
 * object to the caller. Start, progress and error events are forwarded one to one.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.callback.Callback;

final class BabyInfoCallback implements BaseApi.ApiCallback {
    final Callback callback;

    BabyInfoCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The request start is reported through the caller's onComplete, as in the other callbacks
     * here.
     */
    @Override
    public void onStart() {
        if (callback != null)
            callback.onComplete();
    }

    @Override
    public void onLoading(long total, long current) {
        if (callback != null)
            callback.onProgress(total, current);
    }

    @Override
    public void onSuccess(String data) {
        BabyInfo info = JSON.parseObject(data, BabyInfo.class);
        DataCache.saveBaby(info);
        if (callback != null)
            callback.onResult(info);
    }

    @Override
    public void onFailure(int code, String message) {
        if (callback != null)
            callback.onError(code, message);
    }
}
