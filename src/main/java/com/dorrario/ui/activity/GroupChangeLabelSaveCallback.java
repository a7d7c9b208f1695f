/*
 * Callback for saving a member label. onComplete shows a wait dialog. Success reports RESULT_OK to
 * the caller and finishes. An error closes the dialog and toasts the message.
 */
package com.dorrario.ui.activity;

import android.app.Activity;

import com.dorrario.data.callback.Callback;

class GroupChangeLabelSaveCallback implements Callback {

	final GroupChangeLabelSaveListener listener;

	GroupChangeLabelSaveCallback(GroupChangeLabelSaveListener listener) {
		this.listener = listener;
	}

	@Override
	public void onComplete() {
		listener.activity.showLoadingDialog("请稍后...");
	}

	@Override
	public void onProgress(long progress, long total) {

	}

	@Override
	public void onResult(Object result) {
		// No data intent is attached, so the caller learns only that the save succeeded.
		listener.activity.setResult(Activity.RESULT_OK);
		listener.activity.finish();
		listener.activity.dismissProgressDialog();
	}

	@Override
	public void onError(int code, String err) {
		listener.activity.dismissProgressDialog();
		listener.activity.showToast(err);
	}

}
