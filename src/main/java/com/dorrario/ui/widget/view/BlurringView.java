package com.dorrario.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.dorrario.R;
import com.dorrario.ui.widget.Blur;

/**
 * Draws a blurred copy of another view (the blurred view), shrunk by downsampleFactor before the
 * blur, with overlayColor on top. Call invalidate after the blurred view changes.
 */
public class BlurringView extends View {

	private View blurredView;
	private int blurRadius;
	private int downsampleFactor;
	private int overlayColor;

	public BlurringView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PxBlurringView);
		blurRadius = a.getInt(R.styleable.PxBlurringView_blurRadius, 3);
		downsampleFactor = Math.max(1, a.getInt(R.styleable.PxBlurringView_downsampleFactor, 8));
		overlayColor = a.getColor(R.styleable.PxBlurringView_overlayColor, 0x33000000);
		a.recycle();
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
		Bitmap small = Bitmap.createBitmap(Math.max(1, blurredView.getWidth() / downsampleFactor),
				Math.max(1, blurredView.getHeight() / downsampleFactor), Bitmap.Config.ARGB_8888);
		Canvas smallCanvas = new Canvas(small);
		smallCanvas.scale(1f / downsampleFactor, 1f / downsampleFactor);
		blurredView.draw(smallCanvas);
		Bitmap blurred = Blur.blur(getContext(), small, blurRadius);

		canvas.save();
		// Lines the copy up with the blurred view when the two are not at the same place.
		canvas.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
		canvas.scale(downsampleFactor, downsampleFactor);
		canvas.drawBitmap(blurred, 0, 0, null);
		canvas.restore();
		canvas.drawColor(overlayColor);
	}
}
