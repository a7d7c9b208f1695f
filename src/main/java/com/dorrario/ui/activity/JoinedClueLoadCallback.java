/*
 * Fills MineJoinedInfoActivity's list with clue entries when the load returns, reaching the
 * activity through the JoinedTabCheckListener owner.
 */
package com.dorrario.ui.activity;

import com.dorrario.R;
import com.dorrario.data.callback.Callback;
import com.dorrario.ui.adapter.BrowseClueAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for loading joined clue info
 */
class JoinedClueLoadCallback implements Callback {

    final MineJoinedInfoActivity.JoinedTabCheckListener owner;

    JoinedClueLoadCallback(MineJoinedInfoActivity.JoinedTabCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onProgress(long count, long countTotal) {
    }

    @Override
    public void onResult(Object obj) {
        // A null or empty result gets a fresh empty list and a toast, so leadInfos is set in both
        // branches and the adapter can always be built.
        if (obj != null && ((List) obj).size() > 0) {
            owner.activity.leadInfos = (List) obj;
        } else {
            owner.activity.leadInfos = new ArrayList<>();
            owner.activity.showToast("您还未参与线索信息");
        }
        // A new adapter is built around leadInfos. The refresh callback later edits this same list
        // in place instead of replacing it.
        owner.activity.leadAdapter = new BrowseClueAdapter(owner.activity,
                owner.activity.leadInfos, R.layout.adapter_item_browse_clue);
        owner.activity.listView.setAdapter(owner.activity.leadAdapter);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // A failed load closes the screen before errorMessage is shown.
        owner.activity.finish();
        owner.activity.showToast(errorMessage);
    }
}
