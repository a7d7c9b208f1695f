/*
 * After a blacklist update, copies the reply's "blackList" value onto the cached current user and
 * saves that user to the public database. A logged-in user is required.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.dorrario.common.application.ApplicationController;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.callback.Callback;
import com.lidroid.xutils.exception.DbException;

final class BlackListCallback implements BaseApi.ApiCallback {
    final Callback callback;

    BlackListCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null)
            callback.onComplete();
    }

    @Override
    public void onLoading(long total, long current) {
    }

    @Override
    public void onSuccess(String data) {
        if (data != null) {
            // This replaces the whole stored value with what the server returned; it does not
            // append the one user just added.
            DataCache.getCurrentUser().setBlackList(JSON.parseObject(data).getString("blackList"));
            try {
                ApplicationController.getInstance().getPublicDbUtils().saveOrUpdate(DataCache.getCurrentUser());
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // The result is true even when the database save failed or the reply was empty, because
        // only the server's answer counts as success here.
        if (callback != null)
            callback.onResult(true);
    }

    @Override
    public void onFailure(int code, String message) {
        if (callback != null)
            callback.onError(code, message);
    }
}
