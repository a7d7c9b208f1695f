/*
 * Image load callback for a blurred background picture. A loaded bitmap goes into the image view
 * given at construction, and then the blur view is invalidated so its overlay redraws from the new
 * picture. A failed load changes nothing.
 */
package com.dorrario.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dorrario.ui.widget.view.BlurringView;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class BlurredImageLoadCallback extends BitmapLoadCallBack {

	private final SignInfoAdapter owner;
	private final ImageView imageView;
	private final BlurringView blurView;

	BlurredImageLoadCallback(SignInfoAdapter signInfoAdapter, ImageView imageView, BlurringView blurView) {
		this.owner = signInfoAdapter;
		this.imageView = imageView;
		this.blurView = blurView;
	}

	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		ImageView imageView = (ImageView) container; 

		showLoadedBitmap(imageView, uri, bitmap, config, from);
	}

	@Override
	public void onLoadFailed(View container, String uri, Drawable d) {
		ImageView imageView = (ImageView) container; 
		showFailedDrawable(imageView, uri, d);
	}
	
	public void showLoadedBitmap(ImageView imageView, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
		// Uses the image view stored at construction, not the container argument; the invalidate
		// after it is what makes blurView sample the freshly set bitmap.
		this.imageView.setImageBitmap(bitmap);					
	    blurView.invalidate();
	}
	
	public void showFailedDrawable(ImageView imageView, String uri, Drawable d) {		
	}
		
}
