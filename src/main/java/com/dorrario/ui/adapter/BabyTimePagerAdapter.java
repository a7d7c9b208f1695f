/*
 * Pages a list of prebuilt BabyTimePager views. Each page object is the view itself, added to the
 * container when shown and removed when destroyed. setPages swaps the list and asks the pager to
 * refresh its page count.
 */
package com.dorrario.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorrario.data.bean.SignInfo;
import com.dorrario.ui.widget.view.BabyTimePager;

import java.util.List;

public class BabyTimePagerAdapter extends PagerAdapter {
	
	public interface OnSignClickListener {
		void onSignClick(SignInfo info,View v);
	}
	
	private OnSignClickListener listener;
	
	private Context context;
	private List<BabyTimePager> pages;

	public BabyTimePagerAdapter(Activity context,List<BabyTimePager> list) {
		this.context = context;
		this.pages = list;
	}
	
	private ListView listView;
	private List<SignInfo> signInfos;
	private BabyTimeAdapter signAdapter;
	private List<String> photoUrls;
	
	public void setPages(List<BabyTimePager> pages) {
		this.pages = pages;
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// The base PagerAdapter returns POSITION_UNCHANGED, so pages already in the container are
		// kept as they are after setPages.
		return super.getItemPosition(object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view is returned below, which is why isViewFromObject can compare by identity.
		container.addView(this.pages.get(position));
		return this.pages.get(position);
	}
	
	public void setOnSignClickListener(OnSignClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View)object);
	}
}
