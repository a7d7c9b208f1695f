/*
 * Draws a gray-outlined circle with a blue inner disc whose radius grows or shrinks over a 100 ms
 * animation to show a checked state. toggle() flips the flag and notifies the listener. refresh()
 * starts the animation, which reads the flag on every frame to choose its direction. The center
 * and outer radius are computed from the view size on the first onDraw only.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.dorrario.R;

public class CheckedCircleView extends View {

	private Context context;

	private Paint fillPaint, strokePaint;

	private CheckedAnimation checkAnimation;

	/**
	 * Starts at 0, so only the outline shows until an animation to the checked state has run.
	 */
	private int innerRadius;

	private int outerRadius;

	private boolean checked;

	private OnCheckedChangeListener checkedChangeListener;

	private int spare, centerX, centerY;

	/**
	 * Size is read in onDraw rather than a constructor because getWidth and getHeight are 0 before
	 * layout.
	 */
	private boolean firstDraw = true;

	public CheckedCircleView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CheckedCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CheckedCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Style.FILL);
		fillPaint.setColor(getResources().getColor(R.color.blue));

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setColor(getResources().getColor(R.color.gray));
		// With density 2.0, dp2px gives (int)(1*2+0.5)=2 px.
		strokePaint.setStrokeWidth(dp2px(context, 1));

		checkAnimation = new CheckedAnimation();
		checkAnimation.setDuration(100);

	}

	public void refresh() {
		startAnimation(checkAnimation);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (firstDraw) {
			centerY = getHeight() / 2;
			centerX = getWidth() / 2;

			// The radius is half the smaller side minus 1 dp, leaving room for the stroke. For
			// example, 100x80 px at density 2 gives centerY 40, centerX 50 and outerRadius
			// 40-2=38.
			spare = centerY < centerX ? centerY : centerX;
			spare = spare - dp2px(context, 1);

			outerRadius = spare;
			firstDraw = false;
		}

		canvas.drawCircle(centerX, centerY, outerRadius, strokePaint);

		canvas.drawCircle(centerX, centerY, innerRadius, fillPaint);
	}

	/**
	 * 自定义动画
	 * <p>
	 * 通过改变内圆半径来实现放大缩小的动画
	 */
	class CheckedAnimation extends Animation {
		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation transformation) {
			super.applyTransformation(interpolatedTime, transformation);
			// Direction is read from checked on every frame, so toggle() must run before
			// refresh().
			if (!checked) {
				if (interpolatedTime < 1) {
					// Shrinking: at interpolatedTime 0.25 with outerRadius 38, innerRadius is
					// (int)(38*0.75)=28.
					innerRadius = (int) (outerRadius * (1 - interpolatedTime));
				} else {
					innerRadius = 0;
					// The outline turns gray only once the shrink finishes, whereas the checked
					// branch turns it blue on its first frame.
					strokePaint.setColor(getResources()
							.getColor(R.color.gray));
				}
			} else {
				strokePaint.setColor(getResources().getColor(R.color.blue));
				if (interpolatedTime < 1) {
					innerRadius = (int) (outerRadius * interpolatedTime);
				} else {
					innerRadius = outerRadius;
				}
			}
			// Requests a redraw so onDraw picks up the new innerRadius.
			postInvalidate();
		}
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Only flips state and notifies; the circle changes only when refresh() is called.
	 */
	public void toggle() {
		checked = !checked;
		if (checkedChangeListener != null) {
			checkedChangeListener.onCheckedChanged(checked);
		}
	}

	public interface OnCheckedChangeListener {
		public void onCheckedChanged(boolean checked);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.checkedChangeListener = listener;
	}

	private int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel.
		return (int) (dpValue * scale + 0.5f);
	}
}
