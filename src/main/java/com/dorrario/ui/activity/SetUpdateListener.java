/*
 * Handles the result of an Umeng update check started from MineSetActivity's SettingClickListener,
 * showing either Umeng's dialog or a toast.
 */
package com.dorrario.ui.activity;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * UmengUpdateListener for version checking
 */
class SetUpdateListener implements UmengUpdateListener {

    final MineSetActivity.SettingClickListener owner;

    SetUpdateListener(MineSetActivity.SettingClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // Only statuses 0 and 1 give the user any feedback. Every other status falls to default
        // and is ignored without a message. updateInfo is used only in the dialog case.
        switch (updateStatus) {
            case 0: // update available
                UmengUpdateAgent.showUpdateDialog(owner.activity, updateInfo);
                break;
            case 1: // already the latest version
                Toast.makeText(owner.activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
