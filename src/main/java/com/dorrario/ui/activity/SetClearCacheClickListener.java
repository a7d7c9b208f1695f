/*
 * Click handler for clearing cache in MineSetActivity. It closes the popup, clears the storage
 * cache through StorageManager, then sets cacheSizeText to the zero label directly instead of
 * measuring the cache again.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.data.storage.StorageManager;

/**
 * OnClickListener for clearing cache
 */
class SetClearCacheClickListener implements View.OnClickListener {

    final MineSetActivity.SettingClickListener owner;

    SetClearCacheClickListener(MineSetActivity.SettingClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.dismissPopupDialog();
        StorageManager.getInstance().clearCache();
        owner.activity.cacheSizeText.setText("缓存0M");
    }
}
