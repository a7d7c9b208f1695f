/*
 * Lists place search results by name and address and highlights one selected row with a check icon
 * and blue name text.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrario.R;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PublicLocationAdapter extends BaseListAdapter<PoiInfo> {
	
	public PublicLocationAdapter(Context context, List<PoiInfo> list, int layoutId) {
		super(context,list,layoutId);
	}

	@Override
	public void bindView(ViewHolder viewHolder, PoiInfo t, int position) {
		TextView name = viewHolder.findView(R.id.adapter_public_location_name);
		TextView address = viewHolder.findView(R.id.adapter_public_location_address);
		ImageView checked = viewHolder.findView(R.id.adapter_public_location_checked);
		
		// Both branches reset icon and color because recycled rows would keep the previous state;
		// colors come from resources via the inherited context.
		if(position == selectedPosition) {
			checked.setVisibility(View.VISIBLE);
			name.setTextColor(context.getResources().getColor(R.color.blue));
		} else {
			checked.setVisibility(View.GONE);
			name.setTextColor(context.getResources().getColor(R.color.text_color));
		}
		
		name.setText(t.name);
		address.setText(t.address);
	}
	
	/**
	 * Starts at 0, so the first row is highlighted first; setting it does not refresh the list.
	 */
	private int selectedPosition;

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

}
