/*
 * Pages photos from a list of image paths, creating one PhotoView per page in code and loading it
 * through the shared BitmapUtils. The page object returned is the PhotoView itself, matched by
 * identity and removed again in destroyItem.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.widget.view.photoview.PhotoView;
import com.dorrario.ui.widget.view.photoview.listener.OnViewTapListener;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
	
	private Context context;
	private List<String> urls;
	
	BitmapUtils bitmapUtils;
	
	public PhotoPagerAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
		
		// Fetched once in the constructor and reused for every page.
		bitmapUtils = StorageManager.getInstance().getBitmapUtils();
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(context);
		photoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		// The tap listener is read when the page is created, so setOnTapListener must be called
		// before pages are instantiated; pages already built keep the listener they got.
		photoView.setOnSingleClickListener(tapListener);
		
		bitmapUtils.display(photoView, ImageUrlHelper.getImageUrl(urls.get(position)));
		
		container.addView(photoView);
		return photoView;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	private OnViewTapListener tapListener;
	
	public void setOnTapListener(OnViewTapListener listener) {
		this.tapListener = listener;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View)object);
	}
}
