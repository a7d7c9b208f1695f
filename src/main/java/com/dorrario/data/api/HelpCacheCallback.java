/*
 * Handles the response for fetching one help entry. It parses the body into a HelpInfo, updates
 * HelpLeadCache with it, then passes it to the listener. Start goes to onComplete, and progress
 * and failure are relayed unchanged. Each listener call is guarded against a null listener.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.callback.Callback;
import com.dorrario.data.cache.HelpLeadCache;

final class HelpCacheCallback implements BaseApi.ApiCallback {

    final Callback listener;

    HelpCacheCallback(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        HelpInfo helpInfo = JSON.parseObject(data, HelpInfo.class);
        HelpLeadCache.getInstance().updateHelpInfo(helpInfo);
        if (listener != null) {
            listener.onResult(helpInfo);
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
