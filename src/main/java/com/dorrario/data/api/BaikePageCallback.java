/*
 * Handles one page of the article list. It saves the reply's "time" under the same per-type
 * preference key that BaikeApi.getBaikeList reads for the next page, then forwards the parsed
 * list.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.bean.BaikeInfo;
import com.dorrario.data.callback.Callback;

import java.util.List;

final class BaikePageCallback implements BaseApi.ApiCallback {
    final Callback callback;
    final int type;

    BaikePageCallback(Callback callback, int type) {
        this.callback = callback;
        this.type = type;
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
        JSONObject json = JSON.parseObject(data);
        if (json != null) {
            // The timestamp is stored before the list is delivered, so a caller that asks for the
            // next page from onResult already sends the new value. A reply without "time" keeps
            // the previous value.
            if (json.containsKey("time")) {
                long timestamp = json.getLongValue("time");
                PreferenceHelper.getDefault().setLong("shared_key_baike_timestamp" + type, timestamp);
            }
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
