/*
 * Starts ChatActivity for a tapped row, marking it as opened from the conversation list and
 * passing the ConversationInfo at that index.
 */
package com.dorrario.ui.widget.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorrario.ui.activity.ChatActivity;

/**
 * Opens the chat of the tapped conversation; the footer line is not a conversation.
 */
class ConversationItemClickListener implements AdapterView.OnItemClickListener {
	final ConversationListView listView;

	ConversationItemClickListener(ConversationListView listView) {
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the list size do nothing: with 5 conversations, the footer at
		// position 5 fails this check.
		if (position < listView.conversations.size()) {
			Intent intent = new Intent(listView.getContext(), ChatActivity.class);
			intent.putExtra(ChatActivity.EXTRA_FROM, ChatActivity.FROM_CONVERSATION);
			intent.putExtra(ChatActivity.EXTRA_DATA, listView.conversations.get(position));
			listView.getContext().startActivity(intent);
		}
	}
}
