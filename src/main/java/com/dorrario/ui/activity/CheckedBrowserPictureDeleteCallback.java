/*
 * Callback for the sign delete request. onComplete shows a deleting dialog. A result closes the
 * dialog and finishes the browser activity. An error closes the dialog and toasts the message.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.callback.Callback;

class CheckedBrowserPictureDeleteCallback implements Callback {

	final CheckedBrowserPictureDeleteListener holder;

	CheckedBrowserPictureDeleteCallback(CheckedBrowserPictureDeleteListener holder) {
		this.holder = holder;
	}

	@Override
	public void onComplete() {
		// The activity is reached through two holders: this callback's holder is the delete
		// listener, and that listener's holder is the ViewClickListener holding the browser
		// activity.
		holder.holder.activity.showLoadingDialog("正在删除...");
	}

	@Override
	public void onProgress(long current, long total) {

	}

	@Override
	public void onResult(Object ret) {
		holder.holder.activity.dismissProgressDialog();
		holder.holder.activity.finish();
	}

	@Override
	public void onError(int code, String err) {
		holder.holder.activity.dismissProgressDialog();
		holder.holder.activity.showToast(err);
	}

}
