/*
 * Closes the picture-browsing activity when the photo view reports a tap, by finishing the
 * activity this listener was built with.
 */
package com.dorrario.ui.activity;

import com.dorrario.ui.widget.view.photoview.listener.OnViewTapListener;

class BrowsePictureCloseListener implements OnViewTapListener {

	final BrowseBrowserPictureActivity activity;

	BrowsePictureCloseListener(BrowseBrowserPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewTap() {
		activity.finish();
	}
}
