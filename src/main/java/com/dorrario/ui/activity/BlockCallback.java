/*
 * Handles the server reply to a block or unblock request started by BlockClickListener and reports
 * the outcome with a toast.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.cache.DataCache;
import com.dorrario.data.callback.Callback;

class BlockCallback implements Callback {

    final BlockClickListener parent;

    BlockCallback(BlockClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onProgress(long number, long total) {

    }

    @Override
    public void onResult(Object object) {
        // Which toast appears depends on DataCache's blacklist state at the moment the reply
        // arrives. Progress, completion and error events do nothing.
        if (DataCache.isBlacklisted(parent.holder.activity.personInfo.getId())) {
            parent.holder.activity.showToast("已取消屏蔽");
        }
        else {
            parent.holder.activity.showToast("已屏蔽");
        }
    }

    @Override
    public void onError(int code, String message) {

    }
}
