/*
 * Creates a public chat group when run and reports either its group id or the SDK's error code and
 * message. The Callback is optional; if it is null, the outcome is dropped.
 */
package com.dorrario.sdk.im;

import com.dorrario.data.callback.Callback;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

final class CreatePublicGroupTask implements Runnable {
    private final String groupName;
    private final Callback callback;

    CreatePublicGroupTask(String groupName, Callback callback) {
        this.groupName = groupName;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        EMGroup group;
        try {
            // Appending the millisecond clock makes the name differ between runs; for example,
            // "team" becomes "team" followed by the current time digits. The group has an empty
            // description and a null member list.
            group = EMGroupManager.getInstance().createPublicGroup(this.groupName + System.currentTimeMillis(), "", null, false, 500);
            if (this.callback != null) {
                this.callback.onResult(group.getGroupId());
            }
        } catch (EaseMobException e) {
            if (this.callback != null) {
                this.callback.onError(e.getErrorCode(), e.getMessage());
            }
        }
    }
}
