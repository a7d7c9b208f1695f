/*
 * Turns a collect reply, an array of objects with "id" and "collected", into a map from id to
 * collected flag for the caller.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.data.callback.Callback;

import java.util.HashMap;

final class CollectStatusCallback implements BaseApi.ApiCallback {
    final Callback callback;

    CollectStatusCallback(Callback callback) {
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
        JSONArray jsonArray = JSON.parseArray(data);
        if (jsonArray != null && jsonArray.size() > 0) {
            HashMap<String, Boolean> map = new HashMap<String, Boolean>();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // If an id appears twice, the later entry wins. A missing "collected" member reads
                // as false. For example [{"id":"a","collected":true}] gives {a=true}.
                map.put(obj.getString("id"), obj.getBooleanValue("collected"));
            }
            if (callback != null)
                callback.onResult(map);
        } else {
            // An empty or null reply gives null, not an empty map.
            if (callback != null)
                callback.onResult(null);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (callback != null)
            callback.onError(code, message);
    }

}
