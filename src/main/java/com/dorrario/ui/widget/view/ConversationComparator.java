/*
 * Sorts ConversationInfo by getLastTime, larger value first. Long.compare avoids the overflow that
 * casting a long difference to int could cause.
 */
package com.dorrario.ui.widget.view;

import com.dorrario.data.bean.ConversationInfo;

import java.util.Comparator;

/**
 * Latest conversation first.
 */
class ConversationComparator implements Comparator<ConversationInfo> {
	ConversationComparator(ConversationListView listView) {
	}

	@Override
	public int compare(ConversationInfo a, ConversationInfo b) {
		return Long.compare(b.getLastTime(), a.getLastTime());
	}
}
