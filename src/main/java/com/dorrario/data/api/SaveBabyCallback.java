/*
 * Completes a baby save. A returned baby is stored through DataCache.saveBaby, and the caller gets
 * true.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.callback.Callback;

final class SaveBabyCallback implements BaseApi.ApiCallback {
    final Callback callback;

    SaveBabyCallback(Callback callback) {
        this.callback = callback;
    }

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
        if (data != null) {
            DataCache.saveBaby(JSON.parseObject(data, BabyInfo.class));
        }
        // True is reported even when the reply had no data, and then the cache is left as it was.
        if (callback != null)
            callback.onResult(true);
    }

    @Override
    public void onFailure(int code, String message) {
        if (callback != null)
            callback.onError(code, message);
    }
}
