/*
 * Contract for wheel data: item text by index, item count, and longest text length.
 */
package com.dorrario.ui.adapter;

public interface WheelAdapter {
	
	public String getItem(int index);
	
	public int getItemsCount();
	
	public int getMaximumLength();
}
