/*
 * Forwards banner page clicks to the adapter's bannerClickListener, reading it at click time and
 * dropping clicks while none is set.
 */
package com.dorrario.ui.adapter;

import android.view.View;

import com.dorrario.ui.widget.view.MyScrollViewPager;

class BannerPageListener implements MyScrollViewPager.OnItemClickListener {

	final BaikeAdapter adapter;

	BannerPageListener(BaikeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(View v, int pos) {
		if (adapter.bannerClickListener != null) {
			adapter.bannerClickListener.onBannerClick(pos);
		}
	}
}
