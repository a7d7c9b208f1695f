/*
 * Delete button handler that first closes the popup, then asks SignApi to delete the sign shown in
 * the browser activity, with a callback that reports back through this listener.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.data.api.SignApi;

class CheckedBrowserPictureDeleteListener implements View.OnClickListener {

	final CheckedBrowserPictureActivity.ViewClickListener holder;

	CheckedBrowserPictureDeleteListener(CheckedBrowserPictureActivity.ViewClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.activity.dismissPopupDialog();
		SignApi.deleteSign(holder.activity.signInfo.getId(), new CheckedBrowserPictureDeleteCallback(this));
	}
}
