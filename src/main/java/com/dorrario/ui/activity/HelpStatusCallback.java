/*
 * Callback for HelpApi.deleteHelp sent by StatusToggleListener. onComplete shows a loading dialog.
 * onError dismisses it and toasts the message. onResult dismisses it, then applies the returned
 * status to helpInfo and refreshes the status views.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.data.callback.Callback;

class HelpStatusCallback implements Callback {
	final StatusToggleListener holder;
	
	HelpStatusCallback(StatusToggleListener holder) {
		this.holder = holder;
	}
	@Override
	public void onComplete() {
		holder.holder.activity.showLoadingDialog(null);
	}
	@Override
	public void onProgress(long arg0, long arg1) {
	}
	@Override
	public void onResult(Object obj) {
		holder.holder.activity.dismissProgressDialog();
		// A null result leaves helpInfo and every view untouched.
		if (obj == null) {
			return;
		}
		// A non-null result must be an Integer, since it is cast and unboxed to int; any other
		// type throws ClassCastException.
		int status = (Integer)obj;
		holder.holder.activity.helpInfo.setStatus(status);
		holder.holder.activity.refreshStatusViews();
		// After the refresh, the conversation list, title and no-clue views are hidden.
		holder.holder.activity.conversationListView.setVisibility(View.GONE);
		holder.holder.activity.titleView.setVisibility(View.GONE);
		holder.holder.activity.noClueMessageLayout.setVisibility(View.GONE);
	}
	@Override
	public void onError(int arg0, String arg1) {
		holder.holder.activity.dismissProgressDialog();
		holder.holder.activity.showToast(arg1);
	}
}
