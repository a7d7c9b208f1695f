/*
 * Sorts LeadInfo by getPublishTime, larger value first; equal times compare as 0.
 */
package com.dorrario.ui.widget.view;

import com.dorrario.data.bean.LeadInfo;

import java.util.Comparator;

/**
 * Latest published lead first.
 */
class LeadComparator implements Comparator<LeadInfo> {
	LeadComparator(LeadListView listView) {
	}

	@Override
	public int compare(LeadInfo a, LeadInfo b) {
		return Long.compare(b.getPublishTime(), a.getPublishTime());
	}
}
