/*
 * Forwards a thumbnail click to SmallPictureAdapter's listener with the page position and a null
 * view, doing nothing while no listener is set.
 */
package com.dorrario.ui.adapter;

import android.view.View;

class SmallPictureClickListener implements View.OnClickListener {
	
	final SmallPictureAdapter adapter;
	final int position;
	
	SmallPictureClickListener(SmallPictureAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onSmallPhotoClick(null, position);
		}
	}
}
