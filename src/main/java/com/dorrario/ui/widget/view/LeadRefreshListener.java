package com.dorrario.ui.widget.view;

/**
 * Hands pulls on to the list's RefreshListener; with none set the pull just ends.
 */
class LeadRefreshListener implements RefreshListView.OnRefreshListener {
	final LeadListView listView;

	LeadRefreshListener(LeadListView listView) {
		this.listView = listView;
	}

	@Override
	public void onRefresh() {
		if (listView.refreshListener == null) {
			listView.stopRefresh();
			return;
		}
		listView.refreshListener.onRefresh();
	}

	@Override
	public void onLoadMore() {
		if (listView.refreshListener == null) {
			listView.stopLoadMore();
			return;
		}
		listView.refreshListener.onLoadMore();
	}
}
