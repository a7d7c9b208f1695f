/*
 * Callback that does nothing on any event; LeadApi.attendLead uses it, so the attend response and
 * any error are dropped.
 */
package com.dorrario.data.api;

final class AttendEmptyCallback implements BaseApi.ApiCallback {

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
