/*
 * Opens BrowseHelpInfoActivity for a tapped lead row, passing type 1 and the lead item under
 * babyClueInfo.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorrario.ui.activity.BrowseHelpInfoActivity;

/**
 * Opens the tapped lead; position 0 is the pull header.
 */
class LeadItemClickListener implements AdapterView.OnItemClickListener {
	final LeadListView listView;
	final Context context;

	LeadItemClickListener(LeadListView listView, Context context) {
		this.listView = listView;
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) return;
		Intent intent = new Intent(context, BrowseHelpInfoActivity.class);
		intent.putExtra("browse_baby_info_type", 1);
		// List positions include the header row, so position 1 maps to adapter item 0.
		intent.putExtra("babyClueInfo", listView.adapter.getItem(position - 1));
		context.startActivity(intent);
	}
}
