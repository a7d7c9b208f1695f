/*
 * Fills one grid cell per BabyInfo from the adapter_item_mine_baby layout, which goes to
 * BaseListAdapter along with the list. bindView looks up the round avatar and the name text,
 * starts the avatar load through the shared bitmap loader, and sets the name directly.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.widget.view.RoundImageView;

import java.util.List;

/**
 * One grid cell per baby: avatar and name.
 */
public class MineBabyAdapter extends BaseListAdapter<BabyInfo> {

	public MineBabyAdapter(Context context, List<BabyInfo> list) {
		super(context, list, R.layout.adapter_item_mine_baby);
	}

	@Override
	public void bindView(ViewHolder viewHolder, BabyInfo info, int position) {
		RoundImageView head = viewHolder.findView(R.id.adapter_item_mine_baby_head);
		TextView name = viewHolder.findView(R.id.adapter_item_mine_baby_name);
		// The loader gets the ImageView and the full URL that ImageUrlHelper builds from the
		// stored avatar path, and it sets the picture on that view itself.
		StorageManager.getInstance().getBitmapUtils().display(head, ImageUrlHelper.getImageUrl(info.getAvatarUrl()));
		name.setText(info.getName());
	}
}
