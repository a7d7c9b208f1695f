package com.dorrario.ui.activity;

import com.dorrario.ui.widget.view.photoview.PhotoViewController;

class BrowsePictureCloseListener implements PhotoViewController.OnCloseListener {

	final BrowseBrowserPictureActivity activity;

	BrowsePictureCloseListener(BrowseBrowserPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClose() {
		activity.finish();
	}
}
