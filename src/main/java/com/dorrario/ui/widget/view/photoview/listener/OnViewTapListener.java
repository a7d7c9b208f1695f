package com.dorrario.ui.widget.view.photoview.listener;

/**
 * Told when a PhotoView is tapped once.
 */
public interface OnViewTapListener {
	void onViewTap();
}
