/*
 * ListView adapter over one flat GroupInfo list that mixes three kinds of row. getItemViewType
 * picks each row's kind from its item alone: no id makes a title, mark 5 makes an invitation, and
 * anything else makes a joined group. getView then inflates or reuses the matching layout.
 * Invitation rows get new GroupInviteClickListener instances that answer through GroupApi, and
 * joined rows read their last message time from ChatHelper. The list is held, not copied, so
 * changes made to it show after notifyDataSetChanged.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DateUtils;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.bean.GroupInfo;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.sdk.im.ChatHelper;

import java.util.List;

/**
 * Rows of the group list: section titles (items without an id), invitations (mark 5) with
 * agree and refuse buttons, and the groups the user is in.
 */
public class GroupListAdapter extends BaseAdapter {

	/**
	 * The values 0, 1 and 2 stay below getViewTypeCount's 3, as ListView requires of view types.
	 */
	private static final int TYPE_TITLE = 0;
	private static final int TYPE_INVITE = 1;
	private static final int TYPE_JOINED = 2;

	private Context context;
	private List<GroupInfo> groups;

	public GroupListAdapter(Context context, List<GroupInfo> groups) {
		this.context = context;
		this.groups = groups;
	}

	/**
	 * Section sizes are not needed: each row's type comes from its item.
	 */
	public void setPendingInviteCount(int count) {
	}

	/**
	 * Does nothing, for the same reason as setPendingInviteCount.
	 */
	public void setGroupsJoinedCount(int count) {
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the row's place, not the group.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		GroupInfo group = groups.get(position);
		// Titles are checked first, so an item with no id is a title even when its mark is 5.
		if (group.getId() == null) {
			return TYPE_TITLE;
		}
		// For example, an item with an id and mark 5 is TYPE_INVITE, while mark 0 or any other
		// value is TYPE_JOINED.
		return group.getMark() == 5 ? TYPE_INVITE : TYPE_JOINED;
	}

	/**
	 * Section titles are not tappable.
	 */
	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_TITLE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupInfo group = groups.get(position);
		switch (getItemViewType(position)) {
		case TYPE_TITLE: {
			// convertView can be reused as it stands, because ListView hands back only views of
			// the same type, and a title view is the inflated TextView itself.
			TextView title = (TextView) (convertView != null ? convertView
					: LayoutInflater.from(context).inflate(R.layout.adapter_item_group_title, parent, false));
			title.setText(group.getName());
			return title;
		}
		case TYPE_INVITE: {
			ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.adapter_item_group_invite, position);
			showIcon((ImageView) holder.findView(R.id.group_invite_picture), group);
			((TextView) holder.findView(R.id.group_invite_introduce_title)).setText(group.getName());
			((TextView) holder.findView(R.id.group_invite_introduce_describe)).setText(group.getTotalMember() + "人");
			// New listeners are set on every bind, replacing those from a recycled row so the
			// buttons answer for this row's group.
			holder.findView(R.id.group_invite_agree).setOnClickListener(new GroupInviteClickListener(group, true));
			holder.findView(R.id.group_invite_disagree).setOnClickListener(new GroupInviteClickListener(group, false));
			return holder.getRootView();
		}
		default: {
			ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.adapter_item_group_joined, position);
			showIcon((ImageView) holder.findView(R.id.group_joined_picture), group);
			((TextView) holder.findView(R.id.group_joined_introduce_title)).setText(group.getName());
			((TextView) holder.findView(R.id.group_joined_number)).setText(group.getTotalMember() + "人");
			// A time of 0 is treated as no message and shows an empty label instead of a formatted
			// date.
			long lastTime = ChatHelper.getInstance().getLastMessageTime(group.getEmGroupId());
			((TextView) holder.findView(R.id.group_joined_time)).setText(lastTime == 0 ? "" : DateUtils.formatSmartDate(lastTime));
			return holder.getRootView();
		}
		}
	}

	private void showIcon(ImageView imageView, GroupInfo group) {
		// The stored icon address passes through ImageUrlHelper before the shared BitmapUtils
		// loads it into the view.
		StorageManager.getInstance().getBitmapUtils().display(imageView, ImageUrlHelper.getImageUrl(group.getIconUrl()));
	}
}
