/*
 * Handles a lead favor response. It parses the body as one LeadInfo, writes it into the shared
 * HelpLeadCache, then passes it to the listener. Start is relayed as onComplete, and progress and
 * failure are relayed unchanged. Every listener call is skipped when the listener is null.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.data.callback.Callback;
import com.dorrario.data.cache.HelpLeadCache;

final class FavorLeadCallback implements BaseApi.ApiCallback {

    final Callback listener;

    FavorLeadCallback(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        LeadInfo leadInfo = JSON.parseObject(data, LeadInfo.class);
        // The cache is updated before the listener is called, so the listener runs after the
        // refreshed entry is stored.
        HelpLeadCache.getInstance().updateLeadInfo(leadInfo);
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
