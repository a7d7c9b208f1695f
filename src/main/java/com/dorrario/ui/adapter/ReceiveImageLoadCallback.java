/*
 * Places a received message's downloaded bitmap into its image view and then notifies the owning
 * ChatMessageAdapter's imageLoadCallback, if one is set; failed loads change nothing.
 */
package com.dorrario.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * Callback for loading the remote image of a received image message.
 */
class ReceiveImageLoadCallback extends BitmapLoadCallBack {

    /**
     * The adapter's imageLoadCallback is read only when the load finishes, so a callback set after
     * the request started is still used.
     */
    final ChatMessageAdapter adapter;

    ReceiveImageLoadCallback(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                BitmapDisplayConfig config, BitmapLoadFrom from) {
        // The container is cast to ImageView because bindImage passes a picture view to
        // BitmapUtils.display.
        showBitmap((ImageView) container, uri, bitmap, config, from);
    }

    @Override
    public void onLoadFailed(View container, String uri, Drawable drawable) {
        showFailed((ImageView) container, uri, drawable);
    }

    /**
     * Empty, so a failed download leaves the view as it was.
     */
    public void showFailed(ImageView imageView, String uri, Drawable drawable) {
    }

    public void showBitmap(ImageView imageView, String uri, Bitmap bitmap,
                           BitmapDisplayConfig config, BitmapLoadFrom from) {
        imageView.setImageBitmap(bitmap);
        if (adapter.imageLoadCallback != null) {
            adapter.imageLoadCallback.onImageLoaded();
        }
    }

}
