package com.dorrario.ui.widget.view;

import com.dorrario.data.bean.LeadInfo;

import java.util.Comparator;

/**
 * Latest published lead first.
 */
class LeadComparator implements Comparator<LeadInfo> {
	final LeadListView listView;

	LeadComparator(LeadListView listView) {
		this.listView = listView;
	}

	@Override
	public int compare(LeadInfo a, LeadInfo b) {
		return Long.compare(b.getPublishTime(), a.getPublishTime());
	}
}
