package com.dorrario.ui.adapter;

import android.view.View;

import com.dorrario.bus.event.GroupUpdateEvent;
import com.dorrario.data.api.GroupApi;
import com.dorrario.data.bean.GroupInfo;
import com.dorrario.data.callback.Callback;

import de.greenrobot.event.EventBus;

/**
 * Answers a group invitation: agree joins the group, otherwise it is refused. Once GroupCache has
 * the answer, a GroupUpdateEvent has the group list rebuilt.
 */
class GroupInviteClickListener implements View.OnClickListener, Callback {
	final GroupInfo group;
	final boolean agree;

	GroupInviteClickListener(GroupInfo group, boolean agree) {
		this.group = group;
		this.agree = agree;
	}

	@Override
	public void onClick(View v) {
		if (agree) {
			GroupApi.acceptGroupMember(group.getInviteId(), this);
		} else {
			GroupApi.rejectGroupMember(group.getInviteId(), this);
		}
	}

	@Override
	public void onResult(Object obj) {
		EventBus.getDefault().post(new GroupUpdateEvent());
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
	}

	@Override
	public void onProgress(long current, long total) {
	}
}
