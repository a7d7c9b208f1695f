package com.dorrario.ui.widget.view;

import com.dorrario.data.bean.HelpInfo;

import java.util.Comparator;

/**
 * Latest published help first.
 */
class HelpTimeComparator implements Comparator<HelpInfo> {
	final HelpListView listView;

	HelpTimeComparator(HelpListView listView) {
		this.listView = listView;
	}

	@Override
	public int compare(HelpInfo a, HelpInfo b) {
		return Long.compare(b.getPublishTime(), a.getPublishTime());
	}
}
