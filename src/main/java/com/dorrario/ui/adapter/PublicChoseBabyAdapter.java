/*
 * Lists babies to choose from, showing each one's avatar, name, sex and an age derived from the
 * birthday.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DateUtils;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.widget.view.RoundImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class PublicChoseBabyAdapter extends BaseListAdapter<BabyInfo> {
	
	/**
	 * One BitmapUtils instance from StorageManager is shared by every row.
	 */
	private BitmapUtils bitmapUtils = StorageManager.getInstance().getBitmapUtils();

	public PublicChoseBabyAdapter(Context context, List<BabyInfo> list, int layoutId) {
		super(context,list,layoutId);
	}

	@Override
	public void bindView(ViewHolder viewHolder, BabyInfo t, int position) {
		RoundImageView head = viewHolder.findView(R.id.adapter_item_public_chose_baby_info_head);
		TextView name = viewHolder.findView(R.id.adapter_item_public_chose_baby_info_baby_name);
		TextView nickName = viewHolder.findView(R.id.adapter_item_public_chose_baby_info_baby_nickname);
		TextView sex = viewHolder.findView(R.id.adapter_item_public_chose_baby_info_baby_sex);
		TextView birthday = viewHolder.findView(R.id.adapter_item_public_chose_baby_info_baby_age);
		
		// The avatar path is converted by ImageUrlHelper and displayed in the round image view by
		// the shared BitmapUtils.
		bitmapUtils.display(head, ImageUrlHelper.getImageUrl(t.getAvatarUrl()));
		
		name.setText(t.getName());
		sex.setText(t.getSex());
		// The view with the age id receives DateUtils.formatAge of the birthday, not the date
		// itself.
		birthday.setText(DateUtils.formatAge(t.getBirthDay()));
	}
	
	
}
