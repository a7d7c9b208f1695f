/*
 * Opens BrowseHelpInfoActivity for a tapped help row, passing type 0 and the help item under
 * babyHelpInfo.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorrario.ui.activity.BrowseHelpInfoActivity;

/**
 * Opens the tapped help; position 0 is the pull header.
 */
class HelpItemClickListener implements AdapterView.OnItemClickListener {
	final HelpListView listView;
	final Context context;

	HelpItemClickListener(HelpListView listView, Context context) {
		this.listView = listView;
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) return;
		Intent intent = new Intent(context, BrowseHelpInfoActivity.class);
		intent.putExtra("browse_baby_info_type", 0);
		// List positions count the header row, so position 3 maps to adapter item 2.
		intent.putExtra("babyHelpInfo", listView.adapter.getItem(position - 1));
		context.startActivity(intent);
	}
}
