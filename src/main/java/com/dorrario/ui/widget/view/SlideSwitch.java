package com.dorrario.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorrario.R;

/**
 * On/off switch: a track in themeColor (grey when off) with a white knob at the right (on) or
 * left (off). A tap flips it and tells the listener; setState only sets it.
 */
public class SlideSwitch extends View {

	private boolean isOpen;
	private int themeColor;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private OnSwitchListener switchListener;

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.slideswitch);
		themeColor = a.getColor(R.styleable.slideswitch_themeColor, Color.parseColor("#2196F3"));
		isOpen = a.getBoolean(R.styleable.slideswitch_isOpen, false);
		a.recycle();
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
		paint.setColor(isOpen ? themeColor : Color.LTGRAY);
		canvas.drawRoundRect(track, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		float cx = isOpen ? getWidth() - h / 2 : h / 2;
		canvas.drawCircle(cx, h / 2, h / 2 - 2, paint);
	}
}
