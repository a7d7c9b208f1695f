/*
 * Handles the activation reply by reading its "url" member and saving it, prefixed with the server
 * base URL, under the "activeUrl" preference. Failures and empty replies change nothing.
 */
package com.dorrario.data.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.common.config.ServerConfig;
import com.dorrario.common.date.PreferenceHelper;

final class ActiveUrlCallback implements BaseApi.ApiCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current) {
    }

    @Override
    public void onSuccess(String data) {
        if (data != null) {
            JSONObject json = JSON.parseObject(data);
            if (json.containsKey("url")) {
                String url = json.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    // The reply holds a relative path. For example "/a" is stored as
                    // ServerConfig.serverUrl + "/a". An empty or missing value leaves the previous
                    // preference untouched.
                    PreferenceHelper.getDefault().setString("activeUrl", ServerConfig.serverUrl + url);
                }
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {

    }
}
