package com.dorrario.ui.activity;

import android.widget.AbsListView;

/**
 * Scroll listener of the group chat list; it does nothing on scroll.
 */
class ChatScrollListener implements AbsListView.OnScrollListener {

    ChatScrollListener(GroupChatActivity activity) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
