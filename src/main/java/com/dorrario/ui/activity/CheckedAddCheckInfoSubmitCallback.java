/*
 * Callback for the sign upload started by the submit listener. onComplete shows a loading dialog.
 * A result closes the dialog and the screen. An error closes the dialog and toasts the message,
 * leaving the screen open for another try.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.callback.Callback;

class CheckedAddCheckInfoSubmitCallback implements Callback {

	final CheckedAddCheckInfoSubmitListener listener;

	CheckedAddCheckInfoSubmitCallback(CheckedAddCheckInfoSubmitListener listener) {
		this.listener = listener;
	}

	@Override
	public void onComplete() {
		listener.activity.showLoadingDialog("正在创建时光...");// 显示dialog
	}

	@Override
	public void onProgress(long current, long total) {

	}

	@Override
	public void onResult(Object ret) {
		listener.activity.dismissProgressDialog();// 点击添加时光之后，dialog消失
		listener.activity.finish();// 点击添加时光之后，"添加时光"界面消失
	}

	@Override
	public void onError(int code, String err) {
		listener.activity.dismissProgressDialog();// 取消dialog的显示
		listener.activity.showToast(err);// 显示错误信息
	}

}
