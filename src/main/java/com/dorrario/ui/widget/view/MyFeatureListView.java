package com.dorrario.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The AT_MOST size is Integer.MAX_VALUE>>2 because MeasureSpec keeps the mode in the top two bits,
 * so the size must fit in 30 bits.
 */
public class MyFeatureListView extends ListView{

	public MyFeatureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyFeatureListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with the largest AT_MOST height so all items are laid out
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
