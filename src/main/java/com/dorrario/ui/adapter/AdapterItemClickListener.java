/*
 * Same forwarding as AdapterClickListener: a click reports the fixed row position and the clicked
 * view to the adapter's viewClickListener.
 */
package com.dorrario.ui.adapter;

import android.view.View;

class AdapterItemClickListener implements View.OnClickListener {
	
	final BabyTimeAdapter adapter;
	final int position;
	
	AdapterItemClickListener(BabyTimeAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		
		// Clicks are ignored while no listener is set.
		if(adapter.viewClickListener != null) {
			adapter.viewClickListener.onViewClick(position,v);
		}
	}
}
