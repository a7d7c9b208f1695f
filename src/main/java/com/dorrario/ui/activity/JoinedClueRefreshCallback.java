/*
 * Refreshes the clue list of MineJoinedInfoActivity. Whether the request succeeds or fails, it
 * then stops the listView's refresh and load-more states.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.callback.Callback;

import java.util.List;

/**
 * Refresh callback for clue info data
 */
class JoinedClueRefreshCallback implements Callback {

    final MineJoinedInfoActivity activity;

    JoinedClueRefreshCallback(MineJoinedInfoActivity activity) {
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
            // Contents are swapped inside the existing leadInfos, which must already be non-null,
            // as the load callback leaves it, so leadAdapter keeps the same list. A null or empty
            // result keeps the old items and only shows a toast.
            activity.leadInfos.clear();
            activity.leadInfos.addAll((List) obj);
        } else {
            activity.showToast("您还未参与线索信息");
        }
        activity.listView.setAdapter(activity.leadAdapter);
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
