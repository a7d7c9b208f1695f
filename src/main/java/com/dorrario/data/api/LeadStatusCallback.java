/*
 * Handles a lead delete response by reading "id" and "status" from the body. The status stays 0
 * when the body parses to null or has no status field. A non-zero status clears the preference
 * flag keyed by the lead id and deletes the lead from DataCache. The status integer is then passed
 * to the listener on every success. Progress events are ignored.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.callback.Callback;
import com.dorrario.data.cache.DataCache;

final class LeadStatusCallback implements BaseApi.ApiCallback {

    final Callback listener;

    LeadStatusCallback(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        int result = 0;
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject != null) {
            String leadId = null;
            if (jsonObject.containsKey("id")) {
                leadId = jsonObject.getString("id");
            }
            if (jsonObject.containsKey("status")) {
                result = jsonObject.getIntValue("status");
            }
            // Example: {"id":"7","status":1} sets the boolean stored under key "7" to false and
            // removes lead 7 from DataCache, while status 0 leaves both untouched.
            if (result != 0) {
                PreferenceHelper.getDefault().setBoolean(leadId, false);

                DataCache.deleteLead(leadId);
            }
        }

        if (listener != null) {
            listener.onResult(result);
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

    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        if (listener != null) {
            listener.onError(errorCode, errorInfo);
        }
    }
}
