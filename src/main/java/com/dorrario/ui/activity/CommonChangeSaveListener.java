/*
 * Save handler for the edit-name screen. A non-empty text is returned to the caller as data_return
 * with RESULT_OK. An empty one shows a toast and keeps the screen open.
 */
package com.dorrario.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorrario.common.date.StringValidator;

class CommonChangeSaveListener implements View.OnClickListener {

	final CommonChangeActivity activity;

	CommonChangeSaveListener(CommonChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.intent = new Intent();
		String result = activity.editText.getText().toString();
		// 检测是否为空
		if (!StringValidator.isEmpty(result)) {
			activity.intent.putExtra("data_return", result);
			activity.setResult(Activity.RESULT_OK, activity.intent);
			activity.finish();
		} else {
			// The boolean array passes the editor's current focus state to the activity's
			// showToast overload.
			activity.showToast("输入的名称不能为空！", new boolean[] { activity.editText.isFocused() });
		}
	}
}
