/*
 * Turns a tap on a picture page into the adapter's onPhotoClick with that page's position and a
 * null view; nothing happens if no listener is set.
 */
package com.dorrario.ui.adapter;

import com.dorrario.ui.widget.view.photoview.listener.OnViewTapListener;

class PictureClickListener implements OnViewTapListener {
	
	final BrowsePictureAdapter adapter;
	final int position;
	
	PictureClickListener(BrowsePictureAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onViewTap() {
		if (adapter.listener != null) {
			adapter.listener.onPhotoClick(null, position);
		}
	}
}
