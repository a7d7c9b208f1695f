/*
 * Callback for the blacklist request sent by BlockToggleListener. Only onResult does anything: it
 * reads DataCache again and shows one of two toasts. Completion, error and progress are ignored.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.cache.DataCache;
import com.dorrario.data.callback.Callback;

class BlockToggleCallback implements Callback {
	final BlockToggleListener holder;

	BlockToggleCallback(BlockToggleListener holder) {
		this.holder = holder;
	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onError(int errorCode, String errorMsg) {

	}

	@Override
	public void onProgress(long progress, long total) {

	}

	@Override
	public void onResult(Object result) {
		// DataCache is read again when the server answers, so the toast follows the state the
		// cache holds at that moment, not the state seen at click time.
		if (DataCache.isBlacklisted(holder.holder.activity.conversation.getUserId())) {
			holder.holder.activity.showToast("已屏蔽");
		} else {
			holder.holder.activity.showToast("已取消屏蔽");
		}
	}
}
