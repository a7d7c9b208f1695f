/*
 * Pages small thumbnails from a list of image paths. Each page inflates its own layout, optionally
 * switches the ImageView to center-crop, loads the image through the shared BitmapUtils and
 * attaches a SmallPictureClickListener for that position. Clicks reach the listener set with
 * setOnSmallPhotoClickListener, read at click time.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.storage.StorageManager;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class SmallPictureAdapter extends PagerAdapter {
	
	private Context context;
	private List<String> urls;
	private boolean centerCrop;
	
	public SmallPictureAdapter(Context context,List<String> urls) {
		this.context = context;
		this.urls = urls;
		// Without the flag the scale type stays as the layout defines it.
		this.centerCrop = false;
	}
	
	public SmallPictureAdapter(Context context,List<String> urls,boolean centerCrop) {
		this.context = context;
		this.urls = urls;
		this.centerCrop = centerCrop;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Inflated without a parent; addView below attaches it, and the same view is returned so
		// isViewFromObject can match by identity.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_browse_small_picture, null);
		ImageView photoView = (ImageView) view.findViewById(R.id.adapter_browse_small_image);	
		if(centerCrop) {
			photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		photoView.setOnClickListener(new SmallPictureClickListener(this, position));
		BitmapUtils bitmapUtils = StorageManager.getInstance().getBitmapUtils();
		bitmapUtils.display(photoView, ImageUrlHelper.getImageUrl(urls.get(position)));
		
		container.addView(view);
		return view;
	}
	
	/**
	 * Package-private for SmallPictureClickListener; null leaves clicks unanswered.
	 */
	OnSmallPhotoClickListener listener;

	public void setOnSmallPhotoClickListener(OnSmallPhotoClickListener listener) {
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
	
	public static interface OnSmallPhotoClickListener {
		void onSmallPhotoClick(View view,int position);
	}
}
