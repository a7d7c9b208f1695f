/*
 * Forwards a delete-icon click to the adapter's listener; the clicked view's tag holds the row
 * position.
 */
package com.dorrario.ui.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final InvitePeopleAdapter adapter;
	DeleteClickListener(InvitePeopleAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		this.adapter.deleteListener.onDeleteClick(view);
	}
}
