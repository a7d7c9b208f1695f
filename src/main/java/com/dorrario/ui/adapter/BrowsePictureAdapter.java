/*
 * Pages full-size pictures from a list of image paths: each page inflates a layout holding a
 * PhotoView, loads the image through the shared BitmapUtils, and attaches a PictureClickListener
 * for its position. A single tap reaches the listener set with setOnPhotoClickListener, which
 * PictureClickListener reads at tap time, so the listener may be set after pages exist.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.widget.view.photoview.PhotoView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class BrowsePictureAdapter extends PagerAdapter {
	
	private Context context;
	private List<String> urls;
	
	public BrowsePictureAdapter(Context context,List<String> urls) {
		this.context = context;
		this.urls = urls;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Inflated without a parent; the container.addView call below attaches it, and destroyItem
		// removes the same view.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_browse_picture, null);
		PhotoView photoView = (PhotoView) view.findViewById(R.id.adapter_browse_image);	
		photoView.setOnSingleClickListener(new PictureClickListener(this,position));
		BitmapUtils bitmapUtils = StorageManager.getInstance().getBitmapUtils();
		bitmapUtils.display(photoView, ImageUrlHelper.getImageUrl(urls.get(position)));
		container.addView(view);
		
		return view;
	}
	
	/**
	 * Package-private so PictureClickListener can read it; null means taps are ignored.
	 */
	OnPhotoClickListener listener;

	public void setOnPhotoClickListener(OnPhotoClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return urls.size();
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
	
	public static interface OnPhotoClickListener {
		void onPhotoClick(View view,int position);
	}
}
