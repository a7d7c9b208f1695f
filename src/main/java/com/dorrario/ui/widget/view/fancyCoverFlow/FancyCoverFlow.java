/*
 * Gallery with static transformations turned on, so each child goes through
 * getChildStaticTransformation when drawn. Every unselected child gets a 0.75 scale about its
 * centre, which together with the 0.5 unselected alpha draws it smaller and faded.
 */
package com.dorrario.ui.widget.view.fancyCoverFlow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Gallery whose unselected items are drawn smaller and faded.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

	private static final float UNSELECTED_SCALE = 0.75f;

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUnselectedAlpha(0.5f);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		super.getChildStaticTransformation(child, t);
		if (child != getSelectedView()) {
			// TYPE_BOTH makes the scale matrix apply along with the alpha; the selected child
			// keeps whatever the super call set.
			t.setTransformationType(Transformation.TYPE_BOTH);
			t.getMatrix().setScale(UNSELECTED_SCALE, UNSELECTED_SCALE, child.getWidth() / 2f, child.getHeight() / 2f);
		}
		// Returning true makes the Gallery apply the transformation to every child, selected or
		// not.
		return true;
	}

	public static class LayoutParams extends Gallery.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
