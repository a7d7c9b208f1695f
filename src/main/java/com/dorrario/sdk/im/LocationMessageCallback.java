/*
 * Sets MessageCache's loaded flag to true once the SDK reports the location operation done, and
 * ignores progress.
 */
package com.dorrario.sdk.im;

import com.dorrario.data.cache.MessageCache;
import com.easemob.EMCallBack;

final class LocationMessageCallback implements EMCallBack {
    @Override // com.easemob.EMCallBack
    public void onSuccess() {
        MessageCache.setLoaded(true);
    }

    @Override // com.easemob.EMCallBack
    public void onError(int code, String error) {
        // An error still marks the cache as loaded; the code and text are not kept anywhere.
        MessageCache.setLoaded(true);
    }

    @Override // com.easemob.EMCallBack
    public void onProgress(int arg0, String arg1) {
    }
}
