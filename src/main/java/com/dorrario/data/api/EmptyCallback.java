/*
 * No-op callback for every event; HelpApi.attendHelp uses it, so the result and errors of that
 * request are dropped.
 */
package com.dorrario.data.api;

final class EmptyCallback implements BaseApi.ApiCallback {
    @Override
    public void onSuccess(String data) {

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
