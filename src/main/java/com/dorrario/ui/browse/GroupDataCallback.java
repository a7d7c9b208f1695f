/*
 * Receives the result of GroupApi.loadGroupList: it rebuilds GroupFragment's rows and posts a
 * GroupNotifyRunnable to the UI thread. Completion, progress and errors are ignored.
 */
package com.dorrario.ui.browse;

import com.dorrario.data.callback.Callback;

class GroupDataCallback implements Callback {
    final GroupFragment fragment;

    GroupDataCallback(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onProgress(long current, long max) {
    }

    @Override
    public void onResult(Object result) {
        fragment.initComponents();
        fragment.getActivity().runOnUiThread(new GroupNotifyRunnable(this));
    }

    @Override
    public void onError(int code, String msg) {
    }
}
