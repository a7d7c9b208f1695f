/*
 * A pull-to-refresh list of leads backed by a BrowseClueAdapter. Clicks and refreshes are handed
 * to helper listener objects that are built with this view.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorrario.R;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.ui.adapter.BrowseClueAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LeadListView extends RefreshListView {

	BrowseClueAdapter adapter;

	RefreshListener refreshListener;

	/**
	 * Only used when updateList is asked to sort.
	 */
	public final Comparator<LeadInfo> leadComparator = new LeadComparator(this);

	public LeadListView(Context context) {
		super(context);
		initView(context);
	}

	public LeadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context context) {
		adapter = new BrowseClueAdapter(context, null, R.layout.adapter_item_browse_clue);
		this.setAdapter(adapter);
		this.setOnItemClickListener(new LeadItemClickListener(this, context));
		// The refresh time is keyed by the view id as text, so lists without an id all share the
		// key "-1", the value of View.NO_ID.
		this.setRefreshListenerWithTime(new LeadRefreshListener(this), getId() + "");
	}

	public void setDatas(List<LeadInfo> datas) {
		updateList(datas, false);
	}

	/**
	 * Sorting works on the caller's own list in place, so the caller sees the new order too; a
	 * null list skips the sort and is passed to the adapter unchanged.
	 */
	public void updateList(List<LeadInfo> datas, boolean needSort) {
		if (datas != null && needSort) {
			Collections.sort(datas, leadComparator);
		}
		adapter.setItems(datas);
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Callback for pull-to-refresh and for loading further items.
	 */
	public interface RefreshListener {

		void onRefresh();

		void onLoadMore();
	}

}
