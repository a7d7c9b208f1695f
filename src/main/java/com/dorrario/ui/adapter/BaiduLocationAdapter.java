/*
 * Lists map search results (PoiInfo) as name and address rows, marking one row as selected with a
 * check icon.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrario.R;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class BaiduLocationAdapter extends BaseListAdapter<PoiInfo> {

	public BaiduLocationAdapter(Context context, List<PoiInfo> list, int layoutId) {
		super(context,list,layoutId);
	}

	@Override
	public void bindView(ViewHolder viewHolder, PoiInfo t, int position) {
		TextView name = viewHolder.findView(R.id.adapter_baidumap_location_name);
		TextView address = viewHolder.findView(R.id.adapter_baidumap_location_address);
		ImageView checked = viewHolder.findView(R.id.adapter_baidumap_location_checked);
		
		// Both branches set visibility because rows are recycled and would otherwise keep the
		// previous row's mark.
		if(position == selectedPosition) {
			checked.setVisibility(View.VISIBLE);
		} else {
			checked.setVisibility(View.GONE);
		}
		
		name.setText(t.name);
		address.setText(t.address);
	}
	
	/**
	 * Defaults to 0, so the first row shows as checked until setSelectedPosition is called; the
	 * setter does not refresh the list itself.
	 */
	private int selectedPosition;

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

}
