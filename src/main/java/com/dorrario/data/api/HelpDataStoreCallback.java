/*
 * Handles the response for a newly published help entry. It parses the body into a HelpInfo, saves
 * it through DataCache.saveHelp, then returns it to the listener. Start is relayed as onComplete,
 * and progress and failure are relayed unchanged. Each call is skipped when the listener is null.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.callback.Callback;
import com.dorrario.data.cache.DataCache;

final class HelpDataStoreCallback implements BaseApi.ApiCallback {

    final Callback listener;

    HelpDataStoreCallback(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        HelpInfo helpInfo = JSON.parseObject(data, HelpInfo.class);
        DataCache.saveHelp(helpInfo);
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
