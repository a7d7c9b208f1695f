/*
 * Pushes a bitmap loaded by the xUtils bitmap loader into the avatar views of
 * MineCreateBabyInfoActivity. Each completed load goes through updateAvatar, and each failure goes
 * to showAvatarFailed, which is empty.
 */
package com.dorrario.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorrario.ui.widget.view.fancyCoverFlow.FancyRoundImageView;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class BabyInfoAvatarLoadCallback extends BitmapLoadCallBack
{

    final MineCreateBabyInfoActivity activity;

    BabyInfoAvatarLoadCallback(MineCreateBabyInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from)
    {
        // The container is cast to FancyRoundImageView, so binding this callback to any other view
        // type throws ClassCastException here.
        updateAvatar((FancyRoundImageView)container, uri, bitmap, config, from);
    }

    @Override
    public void onLoadFailed(View container, String uri, Drawable drawable)
    {
        // Because showAvatarFailed does nothing, a failed load leaves both views showing whatever
        // image they already had.
        showAvatarFailed((FancyRoundImageView)container, uri, drawable);
    }

    public void showAvatarFailed(FancyRoundImageView imageView, String uri, Drawable drawable)
    {
    }

    public void updateAvatar(FancyRoundImageView imageView, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from)
    {
        // The same bitmap goes to the activity's avatarView and to blurPicture, and the imageView
        // parameter is not used.
        activity.avatarView.setImageBitmap(bitmap);
        activity.blurPicture.setImageBitmap(bitmap);
        // blurringView is invalidated after its source image changes so that it redraws from the
        // new bitmap.
        activity.blurringView.invalidate();
    }
}
