/*
 * Load callback for pictures in sent chat messages, matching the received-side callback. The
 * container view gets the loaded bitmap, and MessageAdapter's load-complete listener fires when
 * one is registered. A failed load does nothing.
 */
package com.dorrario.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class MessageSendImageLoadCallback extends BitmapLoadCallBack {
	
	private final MessageAdapter owner;

	MessageSendImageLoadCallback(MessageAdapter messageAdapter) {
		this.owner = messageAdapter;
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
		// The image is set first, so whoever listens sees the row already showing the sent
		// picture.
		imageView.setImageBitmap(bitmap);

	    // Null unless setLoadCallback was called on the owning adapter, in which case this is
	    // skipped.
	    if (owner.loadCallbackHolder != null) {
	    	owner.loadCallbackHolder.onLoadComplete();
	    }
	}
	
	public void showFailedDrawable(ImageView imageView, String uri, Drawable d) {		
	}
		
}
