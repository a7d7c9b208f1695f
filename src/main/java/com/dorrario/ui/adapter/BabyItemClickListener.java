/*
 * Relays a row click to MineBabyInfoAdapter's item listener, passing the adapter's itemLayout as
 * read at click time and the row's fixed position.
 */
package com.dorrario.ui.adapter;

import android.view.View;

class BabyItemClickListener implements View.OnClickListener {
	
	final MineBabyInfoAdapter adapter;
	final int position;
	
	BabyItemClickListener(MineBabyInfoAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.listener.onItemClick(adapter.itemLayout, position);
	}
}
