/*
 * Binds grid menu items to an icon and a caption, styling the caption by item type: type 1 gets a
 * white background with grey text, and any other type gets a framed drawable background with light
 * text.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.data.bean.GridViewItem;

import java.util.List;

/**
 * @Package com.dorrario.ui.adapter
 *
 */
public class GridMenuAdapter extends BaseListAdapter<GridViewItem> {

	public GridMenuAdapter(Context context, List<GridViewItem> items, int layoutId) {
		super(context, items, layoutId);

	}

	/**
	 * Suppresses the deprecation warning for Resources.getColor(int); both branches set background
	 * and text color, so recycled cells never keep an earlier style.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void bindView(ViewHolder holder, GridViewItem item, int position) {
		int type = item.getType();
		ImageView icon = (ImageView) holder.findView(R.id.gridview_icon);
		TextView name = (TextView) holder.findView(R.id.gridview_name);

		icon.setImageResource(item.getResId());
		name.setText(item.getDescribe());

		if (type == 1) {
			name.setBackgroundColor(context.getResources().getColor(R.color.white));
			name.setTextColor(context.getResources().getColor(R.color.color_858e99));
		} else {
			name.setBackgroundResource(R.drawable.text_gridview_bg_frame);
			name.setTextColor(context.getResources().getColor(R.color.color_f9f9f9));
		}
	}

}
