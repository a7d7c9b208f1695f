/*
 * Callback for NoticeApi.fetchNotices from MineFragment's share row: onComplete shows a progress
 * dialog with no message, onResult closes it and opens MineShareActivity, and onError only closes
 * it.
 */
package com.dorrario.ui.browse;

import android.content.Intent;

import com.dorrario.data.callback.Callback;
import com.dorrario.ui.activity.MineShareActivity;

class ShareCallback implements Callback {
    final MineFragment.MineClickListener owner;

    ShareCallback(MineFragment.MineClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object o) {
        owner.fragment.dismissProgress();
        Intent intent = new Intent(owner.fragment.context, MineShareActivity.class);
        // A null result still opens the share screen, just without the shareContent extra; a
        // non-null result must be a String or the cast throws ClassCastException.
        if (o != null) {
            String content = (String) o;
            intent.putExtra("shareContent", content);
        }
        owner.fragment.startActivity(intent);
    }

    @Override
    public void onComplete() {
        owner.fragment.showProgress(null);
    }

    @Override
    public void onProgress(long downloadedSize, long totalSize) {
    }

    @Override
    public void onError(int code, String errMsg) {
        owner.fragment.dismissProgress();
    }
}
