/*
 * Feeds every touch event first to a scale detector and then to a tap detector. Pinching
 * multiplies a stored scale factor, clamped to 1..3, and applies it as the view's X and Y scale. A
 * single tap calls the OnViewTapListener if one is set. onTouchEvent always returns true and never
 * calls super, so a standard OnClickListener on this view never fires.
 */
package com.dorrario.ui.widget.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.dorrario.ui.widget.view.photoview.listener.OnViewTapListener;

/**
 * ImageView for viewing a photo: pinch zooms it between 1x and 3x, a single tap tells the tap
 * listener.
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 3f;

	private OnViewTapListener tapListener;
	private final GestureDetector tapDetector;
	private final ScaleGestureDetector scaleDetector;
	/**
	 * Carries across gestures, so each pinch continues from the last zoom.
	 */
	private float scale = 1f;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tapDetector = new GestureDetector(context, new TapListener());
		scaleDetector = new ScaleGestureDetector(context, new PinchListener());
	}

	public void setOnSingleClickListener(OnViewTapListener listener) {
		this.tapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		return true;
	}

	private class TapListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown lets the detector go on to report the single tap.
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (tapListener != null) {
				tapListener.onViewTap();
			}
			return true;
		}
	}

	private class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// For example, scale 2.5 times factor 1.5 gives 3.75, clamped to 3; scale 2 times
			// factor 0.2 gives 0.4, clamped to 1.
			scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
			setScaleX(scale);
			setScaleY(scale);
			return true;
		}
	}
}
