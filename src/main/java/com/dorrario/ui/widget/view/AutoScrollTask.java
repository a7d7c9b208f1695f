package com.dorrario.ui.widget.view;

import java.util.TimerTask;

/**
 * Timer tick of the banner: turns to the next page on the UI thread.
 */
class AutoScrollTask extends TimerTask {
	final MyScrollViewPager pager;

	AutoScrollTask(MyScrollViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		pager.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pager.setCurrentItem(pager.getCurrentItem() + 1);
			}
		});
	}
}
