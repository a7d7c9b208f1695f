package com.dorrario.ui.widget.view.fancyCoverFlow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter for FancyCoverFlow; subclasses build each item in getCoverFlowItem.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCoverFlowItem(position, convertView, parent);
	}

	/**
	 * reusableView is a view returned earlier, or null.
	 */
	public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
