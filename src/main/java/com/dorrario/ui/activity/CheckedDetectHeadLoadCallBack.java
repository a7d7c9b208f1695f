/*
 * Bitmap load callback that paints the loaded image into the activity's background image and then
 * invalidates the blur view so it redraws from the new background. Load failures change nothing.
 */
package com.dorrario.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class CheckedDetectHeadLoadCallBack extends BitmapLoadCallBack {

	final CheckedDetectHeadActivity activity;

	CheckedDetectHeadLoadCallBack(CheckedDetectHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadCompleted(View imageView, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from) {

		// The loaded bitmap goes to activity.backgroundImage, not to the view the loader passed
		// in, so the target view itself stays unchanged.
		this.showLoadedBitmap((ImageView) imageView, uri, bitmap, config, from);
	}

	@Override
	public void onLoadFailed(View imageView, String uri, Drawable drawable) {

		this.showLoadFailed((ImageView) imageView, uri, drawable);
	}

	public void showLoadedBitmap(final ImageView imageView, final String uri, final Bitmap bitmap,
			final BitmapDisplayConfig config, final BitmapLoadFrom from) {
		activity.backgroundImage.setImageBitmap(bitmap);
		// Without this invalidate the blur view could keep drawing from the old background.
		activity.blurView.invalidate();
	}

	/**
	 * Left empty, so on failure the background keeps whatever it showed before.
	 */
	public void showLoadFailed(final ImageView imageView, final String uri, final Drawable drawable) {

	}

}
