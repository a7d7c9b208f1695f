/*
 * Draws a looping ripple. A ValueAnimator takes progress from 0 to 1 every 3 s and repeats without
 * end, and each update invalidates the view. onDraw then paints three rings spaced a third of a
 * cycle apart, each growing to half the smaller side while its alpha drops to zero. Nothing shows
 * until start is called, and detaching cancels and drops the animator, so the view draws nothing
 * until start runs again.
 */
package com.dorrario.ui.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Radar ripple: after start(), three rings keep growing from the centre and fade out.
 */
public class AnimationCircleView extends View {

	private static final int RINGS = 3;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float progress;
	private ValueAnimator animator;

	public AnimationCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void start() {
		// A second start while an animator exists is ignored, so two animators never drive the
		// same progress.
		if (animator != null) {
			return;
		}
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(3000);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new CircleUpdateListener());
		animator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animator != null) {
			animator.cancel();
			// Clearing the field lets start work again after the view is reattached, and makes
			// onDraw draw nothing in the meantime.
			animator = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (animator == null) {
			return;
		}
		float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
		for (int i = 0; i < RINGS; i++) {
			// Phases are offset by thirds: at progress 0.5 the rings are at 0.5, 0.833 and 0.167
			// (1.167 mod 1), so one ring is always near the centre.
			float p = (progress + (float) i / RINGS) % 1f;
			// setColor also sets alpha from the colour's top byte, which is zero here, so setAlpha
			// must come after it.
			paint.setColor(0x3399FF);
			// Alpha goes from 255 at the centre to 0 at the edge; at p 0.5 it is 127.
			paint.setAlpha((int) (255 * (1 - p)));
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * p, paint);
		}
	}

	private class CircleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			progress = (Float) animation.getAnimatedValue();
			invalidate();
		}
	}
}
