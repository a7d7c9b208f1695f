package com.dorrario.ui.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.dorrario.ui.widget.Blur;

/**
 * Draws a blurred copy of another view (the blurred view), shrunk by DOWNSAMPLE_FACTOR before the
 * blur, with OVERLAY_COLOR on top. Call invalidate after the blurred view changes.
 */
public class BlurringView extends View {

	private static final int BLUR_RADIUS = 3;
	private static final int DOWNSAMPLE_FACTOR = 8;
	private static final int OVERLAY_COLOR = 0x33000000;

	private View blurredView;

	public BlurringView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBlurredView(View blurredView) {
		this.blurredView = blurredView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (blurredView == null || blurredView.getWidth() == 0 || blurredView.getHeight() == 0) {
			return;
		}
		Bitmap small = Bitmap.createBitmap(Math.max(1, blurredView.getWidth() / DOWNSAMPLE_FACTOR),
				Math.max(1, blurredView.getHeight() / DOWNSAMPLE_FACTOR), Bitmap.Config.ARGB_8888);
		Canvas smallCanvas = new Canvas(small);
		smallCanvas.scale(1f / DOWNSAMPLE_FACTOR, 1f / DOWNSAMPLE_FACTOR);
		blurredView.draw(smallCanvas);
		Bitmap blurred = Blur.blur(getContext(), small, BLUR_RADIUS);

		canvas.save();
		// Lines the copy up with the blurred view when the two are not at the same place.
		canvas.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
		canvas.scale(DOWNSAMPLE_FACTOR, DOWNSAMPLE_FACTOR);
		canvas.drawBitmap(blurred, 0, 0, null);
		canvas.restore();
		canvas.drawColor(OVERLAY_COLOR);
	}
}
