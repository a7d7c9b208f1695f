package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.ui.adapter.BrowsePictureAdapter;

/**
 * Photo tap handler for BabyTimeBrowserPictureActivity: tapping any photo closes the browser, and
 * pos is ignored.
 */
class PictureBrowserItemClickListener implements BrowsePictureAdapter.OnPhotoClickListener {
    final BabyTimeBrowserPictureActivity activity;

    PictureBrowserItemClickListener(BabyTimeBrowserPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoClick(View v, int pos) {
        activity.finish();
    }
}
