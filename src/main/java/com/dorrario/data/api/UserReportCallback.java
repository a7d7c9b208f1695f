/*
 * Forwards a BaseApi request to a Callback. onStart calls onComplete, onSuccess calls
 * onResult(true), and onFailure passes the code and message through unchanged.
 */
package com.dorrario.data.api;

import com.dorrario.data.callback.Callback;

/**
 * Reports true on success. The response body and progress are ignored.
 */
final class UserReportCallback implements BaseApi.ApiCallback {
    final Callback callback;

    UserReportCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        // Each forward is skipped when no Callback was given, so with a null callback the request
        // runs and reports to no one.
        if (callback != null)
            callback.onComplete();
    }

    @Override
    public void onLoading(long total, long current) {
    }

    @Override
    public void onSuccess(String data) {
        if (callback != null)
            callback.onResult(true);
    }

    @Override
    public void onFailure(int code, String message) {
        if (callback != null)
            callback.onError(code, message);
    }

}
