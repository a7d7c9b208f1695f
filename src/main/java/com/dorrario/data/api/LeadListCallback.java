/*
 * Handles the response for the list of published leads. The body is read as an object, and its
 * "data" field is parsed as a JSON array of LeadInfo objects and passed to the listener without
 * caching. Start is relayed as onComplete, and progress and failure are relayed unchanged.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.data.callback.Callback;

import java.util.List;

final class LeadListCallback implements BaseApi.ApiCallback {

    final Callback listener;

    LeadListCallback(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject != null) {
            List<LeadInfo> leadInfoList = JSON.parseArray(jsonObject.getString("data"), LeadInfo.class);
            if (listener != null) {
                listener.onResult(leadInfoList);
            }
        } else {
            if (listener != null) {
                listener.onResult(null);
            }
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
