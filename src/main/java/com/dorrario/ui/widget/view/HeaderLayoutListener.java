package com.dorrario.ui.widget.view;

import android.view.ViewTreeObserver;

/**
 * Takes the height of the header content, the pull distance at which a refresh gets ready.
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final RefreshListView listView;

	HeaderLayoutListener(RefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.headerHeight = listView.headerContent.getHeight();
	}
}
