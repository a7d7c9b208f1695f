/*
 * Callback for loading label suggestions. onComplete shows a wait dialog. A result becomes the
 * activity's suggestion list and the grid's new adapter. An error toasts a network failure and
 * closes the screen.
 */
package com.dorrario.ui.activity;

import com.dorrario.R;
import com.dorrario.data.callback.Callback;
import com.dorrario.ui.adapter.LabelGridAdapter;

import java.util.List;

class GroupChangeLabelCallback implements Callback {

	final GroupChangeLabelActivity activity;

	GroupChangeLabelCallback(GroupChangeLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		activity.showLoadingDialog("请稍等。。。");
	}

	@Override
	public void onProgress(long progress, long total) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result) {
		activity.suggestions = (List<String>) result;

		// The adapter is rebuilt from the new list and set on the grid before the dialog is
		// dismissed.
		activity.adapter = new LabelGridAdapter(activity, activity.suggestions, R.layout.gridview_item_group_member_label);
		activity.memberGrid.setAdapter(activity.adapter);
		activity.dismissProgressDialog();
	}

	@Override
	public void onError(int code, String err) {
		// Every error shows the same fixed message; neither the code nor err reaches the user.
		activity.showToast("网络连接失败");
		activity.finish();
	}

}
