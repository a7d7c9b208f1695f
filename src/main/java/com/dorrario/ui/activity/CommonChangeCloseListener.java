/*
 * Click handler that closes the edit-name screen without setting a result.
 */
package com.dorrario.ui.activity;

import android.view.View;

class CommonChangeCloseListener implements View.OnClickListener {

	final CommonChangeActivity activity;

	CommonChangeCloseListener(CommonChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {// 点击关闭的时候，界面消失
		activity.finish();
	}
}
