/*
 * Handles the response for a newly published lead. It parses the body into a LeadInfo, saves it
 * through DataCache.saveLead, then returns it to the listener. Start is relayed as onComplete, and
 * progress and failure are relayed unchanged. Each call is skipped when the listener is null.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.data.callback.Callback;
import com.dorrario.data.cache.DataCache;

final class LeadInfoStoreCallback implements BaseApi.ApiCallback {

    final Callback listener;

    LeadInfoStoreCallback(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        LeadInfo leadInfo = JSON.parseObject(data, LeadInfo.class);
        DataCache.saveLead(leadInfo);
        if (listener != null) {
            listener.onResult(leadInfo);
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
