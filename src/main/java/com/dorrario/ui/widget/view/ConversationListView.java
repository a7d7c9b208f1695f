/*
 * A ListView that owns a conversation list bound to an adapter and adds a 1-px footer divider.
 * Callers fill the list with clear() and addConversations(), then call sortAndRefresh() to order
 * it with conversationComparator and notify the adapter; the adapter is told of changes only by
 * that call. When parentScroll is set, onMeasure lets the list take as much height as its rows
 * need, for use inside a scrolling parent.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dorrario.R;
import com.dorrario.data.bean.ConversationInfo;
import com.dorrario.ui.adapter.ConversationAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConversationListView extends ListView {

	/**
	 * The same list instance is handed to the adapter, so clear() and addConversations() change
	 * what the adapter shows; it must not be reassigned.
	 */
	List<ConversationInfo> conversations;

	private ConversationAdapter adapter;

	private boolean parentScroll;

	public final Comparator<ConversationInfo> conversationComparator = new ConversationComparator(
			this);

	public ConversationListView(Context context) {
		super(context);
		init(context);
	}

	public ConversationListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		conversations = new ArrayList<ConversationInfo>();
		adapter = new ConversationAdapter(context, conversations,
				R.layout.adapter_item_conversation);

		View view = new View(context);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		view.setBackgroundResource(R.color.color_66ffffff);
		// The footer is added before setAdapter, which older platform versions require.
		addFooterView(view);
		setAdapter(adapter);

		setOnItemClickListener(new ConversationItemClickListener(this));

	}

	public void setNameColor(int color) {
		adapter.setNameColor(color);
	}

	public void setMessageColor(int color) {
		adapter.setLastMessageColor(color);
	}

	public void setParentScroll(boolean parentScroll) {
		this.parentScroll = parentScroll;
	}

	public void clear() {
		conversations.clear();
	}

	public void addConversations(List<ConversationInfo> items) {
		// A null argument is ignored and leaves the list unchanged.
		if (items != null) {
			conversations.addAll(items);
		}
	}

	public void sortAndRefresh() {
		Collections.sort(conversations, conversationComparator);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (parentScroll) {
			// Integer.MAX_VALUE >> 2 is the largest size that fits MeasureSpec's size bits.
			// AT_MOST with it makes the list measure every row and report its full height instead
			// of scrolling itself.
			int expandSpec = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
