package com.dorrario.ui.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Scroller that turns every page change of a ViewPager in a fixed time. ViewPager keeps its
 * scroller private, so it is swapped in by reflection.
 */
class ViewPagerScroller extends Scroller {

	private int duration;

	ViewPagerScroller(Context context) {
		super(context);
	}

	void initScroller(ViewPager pager, int duration) {
		this.duration = duration;
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(pager, this);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
		super.startScroll(startX, startY, dx, dy, duration);
	}
}
