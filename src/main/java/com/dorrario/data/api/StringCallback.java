/*
 * Passes only the raw success text to the listener. Start, progress and failure are ignored, so a
 * failed request produces no listener call.
 */
package com.dorrario.data.api;

import com.dorrario.data.callback.Callback;

final class StringCallback implements BaseApi.ApiCallback {

    final Callback listener;

    StringCallback(Callback listener) {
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


    }


    @Override
    public void onLoading(long total, long current) {

    }


    @Override
    public void onFailure(int errorCode, String errorInfo) {
    }

}
