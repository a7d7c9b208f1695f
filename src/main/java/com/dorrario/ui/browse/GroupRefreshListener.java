/*
 * Pull-to-refresh handler for GroupFragment: it starts a group fetch and stops the refresh
 * indicator at once, without waiting for the result. Load-more does nothing.
 */
package com.dorrario.ui.browse;

import com.dorrario.ui.widget.view.RefreshListView;

class GroupRefreshListener implements RefreshListView.OnRefreshListener {
    final GroupFragment fragment;

    GroupRefreshListener(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadGroups();
        fragment.listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
    }
}
