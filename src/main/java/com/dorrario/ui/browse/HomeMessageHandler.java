/*
 * Does BabyHomeFragment's view work on the handler's thread. Message 0 re-sorts the current
 * conversations, message 1 reloads them from ConversationCache and may rebind the card, and
 * message 2 shows displayedCount.
 */
package com.dorrario.ui.browse;

import android.os.Handler;
import android.os.Message;

import com.dorrario.data.cache.ConversationCache;

class HomeMessageHandler extends Handler {
    final BabyHomeFragment fragment;

    HomeMessageHandler(BabyHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if(fragment.messageList != null && fragment.helpInfo != null)
                    fragment.messageList.sortAndRefresh();
                break;
            case 1:
                if(fragment.messageList != null && fragment.helpInfo != null) {
                    fragment.messageList.clear();
                    fragment.messageList.addConversations(ConversationCache.getConversations(fragment.helpInfo.getId()));
                    fragment.messageList.sortAndRefresh();
                    // Clears the loaded flag, so the next ActionEvent sends message 0 unless the
                    // cache sets the flag again.
                    ConversationCache.setLoaded(false);
                    // When the message list is not on screen, bindBaby runs again so that newly
                    // cached conversations can switch the card to the list.
                    if (!fragment.messagesView.isShown())
                        fragment.bindBaby(fragment.babyInfo);
                }
                break;
            case 2:
                fragment.peopleNumView.setText(String.valueOf(BabyHomeFragment.displayedCount));
                break;
        }
    }
}
