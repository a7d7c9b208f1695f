/*
 * Generic list adapter that holds a list of items and hands each row to a subclass. getView passes
 * the recycled convertView, layoutId and position to ViewHolder.get, gives that holder with the
 * item to the abstract bindView, and returns the holder's root view. setItems swaps the list and
 * notifies observers so the list view rebinds.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	
	protected List<T> items;
	
	protected Context context;
	
	protected LayoutInflater inflater;
	
	protected int layoutId;

	
	public BaseListAdapter(Context context, List<T> items, int layoutId) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}
	
	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows rather than failing in size().
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);

		bindView(holder, getItem(position), position);

		return holder.getRootView();
	}

	public abstract void bindView(ViewHolder holder, T item, int position);

}
