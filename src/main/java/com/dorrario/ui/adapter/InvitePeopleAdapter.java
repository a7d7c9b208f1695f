/*
 * Binds each phone string to a row with a delete icon. The icon is tagged with its row position,
 * and its clicks go through DeleteClickListener to the listener set by setDeleteListener, which
 * must be set before any tap.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrario.R;

import java.util.List;

public class InvitePeopleAdapter extends BaseListAdapter<String> {
	private TextView phoneView;
	private ImageView deleteView;
	OnDeleteClickListener deleteListener;
	public InvitePeopleAdapter(Context context, List<String> list, int layoutId) {
		super(context, list, layoutId);
	}

	@Override
	public void bindView(ViewHolder holder, String item, int position) {
		phoneView = (TextView) holder.findView(R.id.group_invite_chat_people_name_phone);
		deleteView = (ImageView) holder.findView(R.id.group_invite_chat_delete);
		phoneView.setText(item);
		// The tag tells the delete listener which row was tapped; for example, the third row's
		// icon carries 2. It is set again on every bind.
		deleteView.setTag(position);
		deleteView.setOnClickListener(new DeleteClickListener(this));
	}

	public void setDeleteListener(OnDeleteClickListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public interface OnDeleteClickListener {
		public void onDeleteClick(View view);
	}
}
