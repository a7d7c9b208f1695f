/*
 * Handles one page of a lead search. It saves the response's "time" as the timestamp the next page
 * will send, appends the parsed leads to HelpLeadCache, and passes the same list to the listener.
 * A body that parses to null gives a null result and leaves both the cache and the timestamp
 * alone.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.data.callback.Callback;
import com.dorrario.data.cache.HelpLeadCache;

import java.util.List;

final class SearchLeadCallback implements BaseApi.ApiCallback {

    final Callback listener;

    SearchLeadCallback(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject != null) {
            // When "time" is absent the previous timestamp is kept, so later pages go on sending
            // it.
            if (jsonObject.containsKey("time")) {
                long timestamp = jsonObject.getLongValue("time");
                PreferenceHelper.getDefault().setLong("shared_key_lead_timestamp", timestamp);
            }
            List<LeadInfo> leadInfos = JSON.parseArray(jsonObject.getString("data"), LeadInfo.class);

            // Leads are added, not replaced; LeadApi.searchLeads clears this cache only on page 0,
            // so successive pages accumulate.
            HelpLeadCache.getInstance().addLeadInfos(leadInfos);
            if (listener != null) {
                listener.onResult(leadInfos);
            }

        } else {
            if (listener != null) {
                listener.onResult(null);
            }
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
