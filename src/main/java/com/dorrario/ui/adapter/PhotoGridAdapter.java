/*
 * Shows a grid of photo URLs in round image views: an entry that StringValidator.isEmpty accepts
 * becomes an add slot with the add icon, and any other entry is loaded through the shared
 * BitmapUtils.
 */
package com.dorrario.ui.adapter;

import android.content.Context;

import com.dorrario.R;
import com.dorrario.common.date.StringValidator;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.widget.view.RoundImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class PhotoGridAdapter extends BaseListAdapter<String> {

	private BitmapUtils bitmapUtils;

	public PhotoGridAdapter(Context context, List<String> items, int layoutId) {
		super(context, items, layoutId);
		bitmapUtils = StorageManager.getInstance().getBitmapUtils();
	}

	@Override
	public void bindView(ViewHolder holder, String item, int position) {
		RoundImageView imageView = (RoundImageView) holder.findView(R.id.activity_checked_add);
		if (StringValidator.isEmpty(item)) {
			imageView.setImageResource(R.drawable.icon_add);
		} else {
			// The item string is passed to display as it is, without ImageUrlHelper.
			bitmapUtils.display(imageView, item);
		}
	}

}
