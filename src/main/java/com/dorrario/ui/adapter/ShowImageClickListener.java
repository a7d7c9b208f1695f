/*
 * Relays a click on one image in a row to BabyTimeAdapter's actionListener as the image index plus
 * the row position.
 */
package com.dorrario.ui.adapter;

import com.dorrario.ui.widget.view.ShowImageLayout;

class ShowImageClickListener implements ShowImageLayout.OnImageClickListener {
	
	final BabyTimeAdapter adapter;
	final int position;
	
	ShowImageClickListener(BabyTimeAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onImageClick(int obj) {
		adapter.actionListener.onItemAction(obj,position);
	}
}
