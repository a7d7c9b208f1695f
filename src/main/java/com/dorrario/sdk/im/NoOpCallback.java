/*
 * Implements the SDK callback with empty bodies, for calls whose success, progress and error
 * reports are all ignored.
 */
package com.dorrario.sdk.im;

import com.easemob.EMCallBack;

final class NoOpCallback implements EMCallBack {
    @Override // com.easemob.EMCallBack
    public void onSuccess() {
    }

    @Override // com.easemob.EMCallBack
    public void onProgress(final int progress, final String status) {
    }

    @Override // com.easemob.EMCallBack
    public void onError(final int code, final String message) {
    }
}
