/*
 * Polls the message cache for the group chat. Each message with what 10009 reloads messageList
 * when the cache reports new data, and reschedules itself every 100 ms while the activity is in
 * the foreground.
 */
package com.dorrario.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.dorrario.data.cache.MessageCache;

class RefreshHandler extends Handler {

    final GroupChatActivity activity;

    RefreshHandler(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // reload the cached messages and keep polling while in the foreground
            case 10009:
                if (MessageCache.isLoaded()) {
                    // The loaded flag is cleared before the reload, so each cache load is applied
                    // to the list only once.
                    MessageCache.setLoaded(false);
                    MessageCache.loadMessages(activity.messageList, activity.chatTargetId);
                    activity.messageAdapter.notifyDataSetChanged();
                    // After history has loaded, the list lands on row 5 instead of jumping to the
                    // newest message.
                    if (activity.loadingHistory) {
                        activity.loadingHistory = false;
                        activity.chatListView.setSelection(5);
                    }
                    else {
                        activity.chatListView.setSelection(activity.messageAdapter.getCount());
                    }
                }
                if (activity.inForeground) {
                    activity.handler.sendEmptyMessageDelayed(10009, 100L);
                }
                break;
            default:
                break;
        }
    }
}
