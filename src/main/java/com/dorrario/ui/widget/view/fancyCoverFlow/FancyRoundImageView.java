package com.dorrario.ui.widget.view.fancyCoverFlow;

import android.content.Context;
import android.util.AttributeSet;

import com.dorrario.ui.widget.view.RoundImageView;

/**
 * Round avatar used on the cover flow and the baby and user headers.
 */
public class FancyRoundImageView extends RoundImageView {

	public FancyRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
