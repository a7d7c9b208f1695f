/*
 * Handles the avatar image loaded each time a cover is selected and shows it as the blurred header
 * backdrop. It reaches the fragment through the BabySelectedListener that created it. Unlike
 * AvatarLoadCallback, it leaves lastAvatarUrl untouched. A failed load keeps the previous
 * backdrop.
 */
package com.dorrario.ui.browse;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class BlurLoadCallback extends BitmapLoadCallBack<ImageView> {

    final CheckedFragment.BabySelectedListener listener;

    BlurLoadCallback(CheckedFragment.BabySelectedListener selectedListener) {
        listener = selectedListener;
    }

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        showBlurredAvatar(container, uri, bitmap, config, from);
    }

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        onBlurLoadFailed(container, uri, drawable);
    }


    public void showBlurredAvatar(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        listener.fragment.blurPicture.setImageBitmap(bitmap);
        // The blurring view draws from blurPicture, so it is invalidated to redraw from the new
        // bitmap.
        listener.fragment.blurView.invalidate();
    }

    public void onBlurLoadFailed(ImageView container, String uri, Drawable drawable) {

    }
}
