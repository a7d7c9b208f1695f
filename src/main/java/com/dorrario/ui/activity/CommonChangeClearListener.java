/*
 * Click handler that empties the edit-name screen's input field by setting its text to an empty
 * string.
 */
package com.dorrario.ui.activity;

import android.view.View;

class CommonChangeClearListener implements View.OnClickListener {

	final CommonChangeActivity activity;

	CommonChangeClearListener(CommonChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 点击清空输入框
		activity.editText.setText("");
	}
}
