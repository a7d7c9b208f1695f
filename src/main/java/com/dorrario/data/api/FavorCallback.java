/*
 * Reads the "favored" flag from a favour reply and forwards it as a Boolean.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.data.callback.Callback;

final class FavorCallback implements BaseApi.ApiCallback {
    final Callback callback;

    FavorCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null)
            callback.onComplete();
    }

    @Override
    public void onLoading(long total, long current) {
    }

    @Override
    public void onSuccess(String data) {
        JSONObject json = JSON.parseObject(data);
        // The result defaults to false when the reply is null or has no "favored" member, so the
        // caller cannot tell an empty reply from an unfavoured item.
        boolean favored = false;
        if (json != null && json.containsKey("favored")) {
            favored = json.getBooleanValue("favored");
        }
        if (callback != null)
            callback.onResult(favored);
    }

    @Override
    public void onFailure(int code, String message) {
        if (callback != null)
            callback.onError(code, message);
    }

}
