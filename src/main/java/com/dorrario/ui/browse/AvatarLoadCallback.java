/*
 * Handles the result of the avatar reload that CheckedFragment.onResume starts when the first
 * baby's avatar URL has changed. On success the bitmap goes into the blur source image and the
 * blurring view is redrawn. The URL is then remembered so later resumes skip the reload. A failure
 * changes nothing, so the next resume tries again.
 */
package com.dorrario.ui.browse;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class AvatarLoadCallback extends BitmapLoadCallBack<ImageView> {

    final CheckedFragment fragment;

    AvatarLoadCallback(CheckedFragment browseFragment) {
        fragment = browseFragment;
    }

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        showBlurredAvatar(container, uri, bitmap, config, from);
    }

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        onAvatarLoadFailed(container, uri, drawable);
    }


    public void showBlurredAvatar(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        fragment.blurPicture.setImageBitmap(bitmap);
        fragment.blurView.invalidate();
        // Stores the avatar URL before it is resolved, not uri, because onResume compares
        // lastAvatarUrl with getAvatarUrl() before ImageUrlHelper runs.
        fragment.lastAvatarUrl = fragment.babyList.get(0).getAvatarUrl();
    }

    public void onAvatarLoadFailed(ImageView container, String uri, Drawable drawable) {

    }
}
