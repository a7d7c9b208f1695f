/*
 * Save handler that rejects an empty label with a toast and otherwise sends the group id, user id
 * and label to GroupApi.setMemberLabel.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.data.api.GroupApi;

class GroupChangeLabelSaveListener implements View.OnClickListener {

	final GroupChangeLabelActivity activity;

	GroupChangeLabelSaveListener(GroupChangeLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String label = activity.labelEdit.getText().toString();

		// The label is not trimmed, so a label of only spaces passes this check.
		if (label == null || label.equals("")) {
			activity.showToast("标签不能为空");
			return;
		}

		GroupApi.setMemberLabel(activity.groupId, activity.userId, label, new GroupChangeLabelSaveCallback(this));
	}

}
