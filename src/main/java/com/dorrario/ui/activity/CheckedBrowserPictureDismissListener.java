/*
 * Tapping any photo in the browse adapter closes the browser screen. Calling
 * overridePendingTransition right after finish replaces the exit with a fade-out and no enter
 * animation.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.R;
import com.dorrario.ui.adapter.BrowsePictureAdapter;

class CheckedBrowserPictureDismissListener implements BrowsePictureAdapter.OnPhotoClickListener {

	final CheckedBrowserPictureActivity activity;

	CheckedBrowserPictureDismissListener(CheckedBrowserPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPhotoClick(View img, int position) {
		activity.finish();
		activity.overridePendingTransition(0, R.anim.alpha_disappear);
	}

}
