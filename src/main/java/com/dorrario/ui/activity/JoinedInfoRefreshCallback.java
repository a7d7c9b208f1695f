/*
 * Reloads help entries into the existing helpInfos list. The listView's refresh and load-more
 * indicators are stopped on both outcomes.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.callback.Callback;

import java.util.List;

/**
 * Refresh callback for help info data
 */
class JoinedInfoRefreshCallback implements Callback {

    final MineJoinedInfoActivity activity;

    JoinedInfoRefreshCallback(MineJoinedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onProgress(long count, long countTotal) {
    }

    @Override
    public void onResult(Object obj) {
        if (obj != null && ((List) obj).size() > 0) {
            // Clearing and refilling the same list keeps helpAdapter showing current data.
            // helpInfos must already be non-null, as the load callback leaves it. A null or empty
            // result keeps the old items and only shows a toast.
            activity.helpInfos.clear();
            activity.helpInfos.addAll((List) obj);
        } else {
            activity.showToast("您还未参与求助信息");
        }
        activity.listView.setAdapter(activity.helpAdapter);
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        activity.showToast(errorMessage);
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }
}
