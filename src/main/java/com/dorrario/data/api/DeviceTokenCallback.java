/*
 * Clears AccountApi.tokenUploading on success and on failure alike, so a later uploadDeviceToken
 * call can send again. Nothing else is reported.
 */
package com.dorrario.data.api;

final class DeviceTokenCallback implements BaseApi.ApiCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current) {
    }

    @Override
    public void onSuccess(String data) {
        AccountApi.tokenUploading = false;
    }

    @Override
    public void onFailure(int code, String message) {
        AccountApi.tokenUploading = false;
    }

}
