/*
 * Runnable that fetches one group from the Easemob server and hands either the group or the SDK's
 * error code and message to a callback. The fetch runs synchronously inside run, so it holds
 * whatever thread runs the task until the server answers.
 */
package com.dorrario.sdk.im;

import com.dorrario.data.callback.Callback;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/**
 * Fetches one group and reports it, or the SDK error, to an optional callback.
 */
final class FetchGroupTask implements Runnable {
    private final String groupId;
    private final Callback callback;

    FetchGroupTask(String groupId, Callback callback) {
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            EMGroup group = EMGroupManager.getInstance().getGroupFromServer(this.groupId);
            // With a null callback the group is still fetched, but the result is dropped.
            if (this.callback != null) {
                this.callback.onResult(group);
            }
        } catch (EaseMobException e) {
            // Only EaseMobException is caught here; any other exception leaves run.
            if (this.callback != null) {
                this.callback.onError(e.getErrorCode(), e.getMessage());
            }
        }
    }
}
