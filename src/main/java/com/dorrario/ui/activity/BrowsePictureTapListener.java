/*
 * Tap listener for the photo view that closes BrowsePictureActivity on any tap, so a single tap
 * dismisses the picture.
 */
package com.dorrario.ui.activity;

import com.dorrario.ui.widget.view.photoview.listener.OnViewTapListener;

class BrowsePictureTapListener implements OnViewTapListener {
	final BrowsePictureActivity activity;
	
	BrowsePictureTapListener(BrowsePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewTap() {
		activity.finish();
	}
}
