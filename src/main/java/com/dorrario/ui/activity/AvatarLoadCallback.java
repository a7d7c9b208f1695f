/*
 * Takes the result of an xUtils bitmap load and shows a successfully loaded image as the
 * activity's background, ignoring the view the loader was given. Both overrides hand off to public
 * helpers, casting the container to ImageView on the way.
 */
package com.dorrario.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class AvatarLoadCallback extends BitmapLoadCallBack {

    final BabyTimeActivity activity;

    AvatarLoadCallback(BabyTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        showAvatar((ImageView) container, uri, bitmap, config, from);
    }

    @Override
    public void onLoadFailed(View container, String uri, Drawable drawable) {
        showAvatarFailure((ImageView) container, uri, drawable);
    }

    public void showAvatar(ImageView imageView, String uri, Bitmap bitmap,
                           BitmapDisplayConfig config, BitmapLoadFrom bitmapLoadFrom) {
        // The bitmap goes to backgroundImage rather than the passed view, and blurView is
        // invalidated next so it redraws over the new image.
        activity.backgroundImage.setImageBitmap(bitmap);
        activity.blurView.invalidate();
    }

    /**
     * A failed load leaves the current background as it was.
     */
    public void showAvatarFailure(ImageView imageView, String uri, Drawable drawable) {
    }
}
