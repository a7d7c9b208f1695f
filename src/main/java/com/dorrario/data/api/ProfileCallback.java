/*
 * Completes a profile update. It copies a returned "name" and "avatarUrl" onto the cached current
 * user, saves that user to the public database and reports true. A logged-in user is required
 * whenever the reply has data.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.common.application.ApplicationController;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.callback.Callback;
import com.lidroid.xutils.exception.DbException;

final class ProfileCallback implements BaseApi.ApiCallback {
    final Callback callback;

    ProfileCallback(Callback callback) {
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
        JSONObject json = JSON.parseObject(data);
        if (json != null) {
            // Only the members present change. For example a reply with just "avatarUrl" leaves
            // the name as it was. The user is saved even when neither member is present.
            if (json.containsKey("name")) {
                String name = json.getString("name");
                DataCache.getCurrentUser().setName(name);
            }
            if (json.containsKey("avatarUrl")) {
                String avatarUrl = json.getString("avatarUrl");
                DataCache.getCurrentUser().setAvatarUrl(avatarUrl);
            }
            try {
                ApplicationController.getInstance().getPublicDbUtils().saveOrUpdate(DataCache.getCurrentUser());
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // True is reported even after a database failure or an empty reply.
        if (callback != null)
            callback.onResult(true);
    }

    @Override
    public void onFailure(int code, String message) {
        if (callback != null)
            callback.onError(code, message);
    }
}
