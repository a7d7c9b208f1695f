/*
 * Parses a lead update response into a LeadInfo and hands it to the listener without touching any
 * cache. Start is relayed as onComplete, and progress and failure are relayed unchanged. All
 * listener calls are skipped when the listener is null.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.data.callback.Callback;

final class LeadDetailCallback implements BaseApi.ApiCallback {

    final Callback listener;

    LeadDetailCallback(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        LeadInfo leadInfo = JSON.parseObject(data, LeadInfo.class);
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
