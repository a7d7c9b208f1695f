/*
 * Completes a sign-in. The reply is parsed into a UserInfo that becomes the cached current user,
 * is reported to the TestinAgent library and is saved to the public database. Babies, leads and
 * helps in the same reply are then cached. Chat login is started after all of this, and the caller
 * then receives the user, or null when the reply had no data.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.common.application.ApplicationController;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.data.bean.UserInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.callback.Callback;
import com.dorrario.sdk.im.ChatHelper;
import com.lidroid.xutils.exception.DbException;
import com.testin.agent.TestinAgent;

final class LoginCallback implements BaseApi.ApiCallback {
    final Callback callback;

    LoginCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null)
            callback.onComplete();
    }

    @Override
    public void onLoading(long total, long current) {
        if (callback != null)
            callback.onProgress(total, current);
    }

    @Override
    public void onSuccess(String data) {
        UserInfo info = null;
        if (data != null) {
            info = JSON.parseObject(data, UserInfo.class);
            DataCache.setCurrentUser(info);
            // Everything in this block shares one try. If saveOrUpdate throws, the exception is
            // printed and the babies, leads and helps are not cached, but the in-memory user is
            // already set.
            try {
                TestinAgent.setUserInfo(info.getId());
                ApplicationController.getInstance().getPublicDbUtils().saveOrUpdate(info);
                JSONObject json = JSON.parseObject(data);
                if (json != null) {
                    if (json.containsKey("babies")) {
                        DataCache.saveBabies(JSON.parseArray(json.getString("babies"), BabyInfo.class));
                    }
                    if (json.containsKey("leads")) {
                        DataCache.saveLeads(JSON.parseArray(json.getString("leads"), LeadInfo.class));
                    }
                    if (json.containsKey("attendHelps")) {
                        DataCache.saveHelps(JSON.parseArray(json.getString("attendHelps"), HelpInfo.class));
                    }
                    // Both "leads" and "attendLeads" go through saveLeads, with attendLeads
                    // second. How the two calls combine depends on DataCache.
                    if (json.containsKey("attendLeads")) {
                        DataCache.saveLeads(JSON.parseArray(json.getString("attendLeads"), LeadInfo.class));
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // Runs even when the reply had no data, and always before the caller's onResult.
        ChatHelper.getInstance().login();
        if (callback != null)
            callback.onResult(info);
    }

    @Override
    public void onFailure(int code, String message) {
        if (callback != null)
            callback.onError(code, message);
    }
}
