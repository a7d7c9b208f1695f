/*
 * Sorts HelpInfo by getPublishTime, larger value first; equal times compare as 0.
 */
package com.dorrario.ui.widget.view;

import com.dorrario.data.bean.HelpInfo;

import java.util.Comparator;

/**
 * Latest published help first.
 */
class HelpTimeComparator implements Comparator<HelpInfo> {
	HelpTimeComparator(HelpListView listView) {
	}

	@Override
	public int compare(HelpInfo a, HelpInfo b) {
		return Long.compare(b.getPublishTime(), a.getPublishTime());
	}
}
