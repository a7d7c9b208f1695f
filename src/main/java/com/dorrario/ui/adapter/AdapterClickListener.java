/*
 * Forwards a click on a row's view to the adapter's viewClickListener, passing the row position
 * captured when the listener was created.
 */
package com.dorrario.ui.adapter;

import android.view.View;

class AdapterClickListener implements View.OnClickListener {
	
	final BabyTimeAdapter adapter;
	final int position;
	
	AdapterClickListener(BabyTimeAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		
		if(adapter.viewClickListener != null) {
			adapter.viewClickListener.onViewClick(position,v);
		}
	}
}
