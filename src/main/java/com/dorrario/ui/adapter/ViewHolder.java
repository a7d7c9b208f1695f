/*
 * Inflates a list row once, tags the row view with its holder, and caches child lookups by id so
 * later binds skip findViewById.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
	
	private SparseArray<View> views;
	private View convertView;
	public int position;
	public boolean selected;
	
	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		} else {
			// A non-null convertView must have come from this class, since its tag is cast back to
			// a holder; only the position is updated.
			ViewHolder holder = (ViewHolder)convertView.getTag();
			holder.position = position;
			return holder;
		}
	}
	
	public ViewHolder(Context context, ViewGroup parent,int layoutId ,int position) {
		this.position = position;
		views = new SparseArray<View>();
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}
	
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int viewId) {
		
		View view = views.get(viewId);
		if(view == null) {
			view = convertView.findViewById(viewId);
			// A missing id is cached as null too, and the next call searches again.
			views.put(viewId, view);
		}
		return (T)view;
	}
	
	public View getRootView() {
		return convertView;
	}
}
