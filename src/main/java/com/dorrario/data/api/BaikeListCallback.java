/*
 * Reads the "data" member of a reply object as a list of BaikeInfo and forwards it. Unlike the
 * paged variant, it stores no timestamp.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.data.bean.BaikeInfo;
import com.dorrario.data.callback.Callback;

import java.util.List;

final class BaikeListCallback implements BaseApi.ApiCallback {
    final Callback callback;

    BaikeListCallback(Callback callback) {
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
        List<BaikeInfo> list = null;
        // A null reply gives a null object and therefore a null list. A missing "data" member also
        // leads to a null list, so callers must handle null rather than an empty list.
        JSONObject json = JSON.parseObject(data);
        if (json != null) {
            list = JSON.parseArray(json.getString("data"), BaikeInfo.class);
        }
        if (callback != null)
            callback.onResult(list);
    }

    @Override
    public void onFailure(int code, String message) {
        if (callback != null)
            callback.onError(code, message);
    }
}
