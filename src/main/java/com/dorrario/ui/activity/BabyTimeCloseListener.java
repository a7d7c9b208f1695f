/*
 * Click handler for a close button that ends the BabyTimeActivity it was built with by calling
 * finish.
 */
package com.dorrario.ui.activity;

import android.view.View;

class BabyTimeCloseListener implements View.OnClickListener {

	final BabyTimeActivity activity;

	BabyTimeCloseListener(BabyTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {// 点击关闭按钮时，结束界面
		activity.finish();
	}

}
