/*
 * On success, removes the baby whose key was given at construction from DataCache and reports
 * true. The reply body is ignored.
 */
package com.dorrario.data.api;

import com.dorrario.data.cache.DataCache;
import com.dorrario.data.callback.Callback;

final class StringValueCallback implements BaseApi.ApiCallback {
    final Callback callback;
    final String key;

    StringValueCallback(String key, Callback callback) {
        this.key = key;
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
        // The key is fixed when the request is made, so the removal does not depend on anything
        // the server returns.
        DataCache.deleteBaby(key);
        if (callback != null)
            callback.onResult(true);
    }

    @Override
    public void onFailure(int code, String message) {
        if (callback != null)
            callback.onError(code, message);
    }
}
