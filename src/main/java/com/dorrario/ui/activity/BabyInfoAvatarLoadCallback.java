package com.dorrario.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorrario.ui.widget.view.fancyCoverFlow.FancyRoundImageView;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * Loads the baby avatar into both the avatar view and the blurred background.
 */
class BabyInfoAvatarLoadCallback extends BitmapLoadCallBack
{

    final MineCreateBabyInfoActivity activity;

    BabyInfoAvatarLoadCallback(MineCreateBabyInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadCompleted(View view, String s, Bitmap bitmap, BitmapDisplayConfig bitmapdisplayconfig, BitmapLoadFrom bitmapload)
    {
        // The loaded view must be a FancyRoundImageView, or the cast fails.
        updateAvatar((FancyRoundImageView)view, s, bitmap, bitmapdisplayconfig, bitmapload);
    }

    @Override
    public void onLoadFailed(View view, String s, Drawable drawable)
    {
        // A failed load leaves both images as they were, because the handler is empty.
        showAvatarFailed((FancyRoundImageView)view, s, drawable);
    }

    public void showAvatarFailed(FancyRoundImageView fancyroundimageview, String s, Drawable drawable)
    {
    }

    public void updateAvatar(FancyRoundImageView fancyroundimageview, String s, Bitmap bitmap, BitmapDisplayConfig bitmapdisplayconfig, BitmapLoadFrom bitmapload)
    {
        // The bitmap goes to the activity's views, not to the view that was passed in.
        activity.avatarView.setImageBitmap(bitmap);
        activity.blurPicture.setImageBitmap(bitmap);
        // blurringView is invalidated so the blur redraws from the new picture.
        activity.blurringView.invalidate();
    }
}
