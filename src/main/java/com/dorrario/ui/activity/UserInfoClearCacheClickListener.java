/*
 * Clears the storage cache from MineEditUserInfoActivity. It closes the popup, calls
 * StorageManager's clearCache and sets cacheText to the zero label directly instead of measuring
 * again.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.data.storage.StorageManager;

/**
 * Click listener for clearing cache
 */
class UserInfoClearCacheClickListener implements View.OnClickListener {

    final MineEditUserInfoActivity activity;

    UserInfoClearCacheClickListener(MineEditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPopupDialog();
        StorageManager.getInstance().clearCache();
        activity.cacheText.setText("缓存0M");
    }
}
