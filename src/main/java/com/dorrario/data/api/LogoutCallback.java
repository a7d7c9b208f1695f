/*
 * Completes a logout by removing the current user's database row and clearing the cached user, but
 * only after the server reported success.
 */
package com.dorrario.data.api;

import com.dorrario.common.application.ApplicationController;
import com.dorrario.data.bean.UserInfo;
import com.dorrario.data.cache.DataCache;
import com.lidroid.xutils.exception.DbException;

final class LogoutCallback implements BaseApi.ApiCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current) {
    }

    @Override
    public void onSuccess(String data) {
        try {
            // The database row is deleted first. The in-memory user is cleared even if that throws.
            ApplicationController.getInstance().getPublicDbUtils().delete(DataCache.getCurrentUser());
            DataCache.setCurrentUser((UserInfo) null);
        } catch (DbException e) {
            e.printStackTrace();
            DataCache.setCurrentUser((UserInfo) null);
        }
    }

    /**
     * A failed logout leaves the local user and row in place, so the app still counts as logged
     * in.
     */
    @Override
    public void onFailure(int code, String message) {
    }
}
