/*
 * Lists sort options as text rows, shading the selected row darker than the rest.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;

import java.util.List;

public class SortAdapter extends BaseListAdapter<String> {

	public SortAdapter(Context context, List<String> list, int layoutId) {
		super(context,list,layoutId);
	}

	@Override
	public void bindView(ViewHolder viewHolder, String t, int position) {
		
		TextView content = viewHolder.findView(R.id.adapter_item_browse_sort_item);
		content.setText(t);
		
		RelativeLayout layout = viewHolder.findView(R.id.adapter_item_browse_sort_layout);
		
		// Both colors are set explicitly so recycled rows drop an earlier highlight.
		if(position == selectedPosition) {
			layout.setBackgroundColor(Color.parseColor("#e5e5e5"));
		} else {
			layout.setBackgroundColor(Color.parseColor("#efeff4"));
		}
	}
	
	private int selectedPosition;

	/**
	 * Unlike the location adapters, this setter refreshes the list immediately; the default 0
	 * highlights the first option.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		this.notifyDataSetChanged();
	}
}
