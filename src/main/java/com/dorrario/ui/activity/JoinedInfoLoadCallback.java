/*
 * Loads help entries into MineJoinedInfoActivity behind a loading dialog. The dialog is opened in
 * onComplete and closed on both a result and an error.
 */
package com.dorrario.ui.activity;

import com.dorrario.R;
import com.dorrario.data.callback.Callback;
import com.dorrario.ui.adapter.BrowseHelpAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for loading joined info
 */
class JoinedInfoLoadCallback implements Callback {

    final MineJoinedInfoActivity activity;

    JoinedInfoLoadCallback(MineJoinedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.showLoadingDialog("正在获取列表,请稍后...");
    }

    @Override
    public void onProgress(long count, long countTotal) {
    }

    @Override
    public void onResult(Object obj) {
        activity.dismissProgressDialog();
        // A null or empty result becomes a new empty list plus a toast, so helpInfos is set either
        // way before the BrowseHelpAdapter is built around it. A result that is not a List would
        // fail this cast.
        if (obj != null && ((List) obj).size() > 0) {
            activity.helpInfos = (List) obj;
        } else {
            activity.helpInfos = new ArrayList<>();
            activity.showToast("您还未参与求助信息");
        }
        activity.helpAdapter = new BrowseHelpAdapter(activity,
                activity.helpInfos, R.layout.adapter_item_browse_urgent);
        activity.listView.setAdapter(activity.helpAdapter);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        activity.dismissProgressDialog();
        // On failure the activity finishes, and errorMessage is shown after the dialog is
        // dismissed.
        activity.finish();
        activity.showToast(errorMessage);
    }
}
