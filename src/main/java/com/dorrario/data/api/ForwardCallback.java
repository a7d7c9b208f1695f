/*
 * Relays every event to the listener unchanged, with start mapped to onComplete. It passes the raw
 * response text as the result without parsing it, and does nothing when the listener is null.
 */
package com.dorrario.data.api;

import com.dorrario.data.callback.Callback;

final class ForwardCallback implements BaseApi.ApiCallback {

    final Callback listener;

    ForwardCallback(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        if (listener != null) {
            listener.onResult(data);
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
            listener.onProgress(total,current);
        }
    }


    @Override
    public void onFailure(int errorCode, String errorInfo) {
        if (listener != null) {
            listener.onError(errorCode,errorInfo);
        }
    }
}
