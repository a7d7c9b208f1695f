package com.dorrario.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorrario.R;

/**
 * ImageView clipped to a circle (type circle, the default) or to a rounded rectangle (type round,
 * corner borderRadius, 10dp by default).
 */
public class RoundImageView extends ImageView {

	private static final int TYPE_CIRCLE = 0;

	private int type;
	private float borderRadius;
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		borderRadius = a.getDimension(R.styleable.RoundImageView_borderRadius,
				10 * getResources().getDisplayMetrics().density);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		if (type == TYPE_CIRCLE) {
			clipPath.addCircle(bounds.centerX(), bounds.centerY(),
					Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
		} else {
			clipPath.addRoundRect(bounds, borderRadius, borderRadius, Path.Direction.CW);
		}
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
