package com.dorrario.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch, off at first: a track, blue when on and grey when off, with a white knob at the
 * right (on) or left (off). A tap flips it and tells the listener; setState only sets it.
 */
public class SlideSwitch extends View {

	private static final int THEME_COLOR = 0xFF2196F3;

	private boolean isOpen;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private OnSwitchListener switchListener;

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public interface OnSwitchListener {
		void onSwitchOn(View view);

		void onSwitchOff(View view);
	}

	public void setSlideListener(OnSwitchListener listener) {
		this.switchListener = listener;
	}

	public void setState(boolean isOpen) {
		this.isOpen = isOpen;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		setState(!isOpen);
		if (switchListener != null) {
			if (isOpen) {
				switchListener.onSwitchOn(this);
			} else {
				switchListener.onSwitchOff(this);
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		track.set(0, 0, getWidth(), h);
		paint.setColor(isOpen ? THEME_COLOR : Color.LTGRAY);
		canvas.drawRoundRect(track, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		float cx = isOpen ? getWidth() - h / 2 : h / 2;
		canvas.drawCircle(cx, h / 2, h / 2 - 2, paint);
	}
}
