package com.dorrario.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.dorrario.ui.adapter.WheelAdapter;

/**
 * Wheel picker showing five rows of the adapter's labels with the current item in the middle.
 * Drags, flings and taps scroll it; it always comes to rest on a whole item.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	WheelAdapter adapter;
	int currentItem;
	boolean isCyclic;
	boolean isScrollingPerformed;
	/** pixels the rows are moved down from their resting place */
	int scrollingOffset;
	int lastScrollY;
	Scroller scroller;
	final Handler animationHandler = new WheelScrollHandler(this);

	private final GestureDetector gestureDetector;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density);
		paint.setTextSize(18 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	int getItemHeight() {
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(VISIBLE_ITEMS * itemHeight, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	void clearMessages() {
		animationHandler.removeMessages(0);
		animationHandler.removeMessages(1);
	}

	/**
	 * What 0 justifies once the scroller stops, 1 ends scrolling.
	 */
	void setNextMessage(int what) {
		clearMessages();
		animationHandler.sendEmptyMessage(what);
	}

	void startScrolling() {
		isScrollingPerformed = true;
	}

	void finishScrolling() {
		isScrollingPerformed = false;
		invalidate();
	}

	/**
	 * Moves the rows by delta pixels (down when positive), turning whole rows into item changes;
	 * a non-cyclic wheel stops at its first and last items.
	 */
	void doScroll(int delta) {
		scrollingOffset += delta;
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int items = adapter.getItemsCount();
		if (isCyclic && items > 0) {
			pos = ((pos % items) + items) % items;
		} else if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= items) {
			count = currentItem - items + 1;
			pos = items - 1;
		}
		currentItem = pos;
		scrollingOffset -= count * itemHeight;
		invalidate();
	}

	/**
	 * Scrolls the rest of the way to the nearest whole item.
	 */
	void justify() {
		int offset = scrollingOffset;
		int delta = -offset;
		if (offset > itemHeight / 2) {
			delta = itemHeight - offset;
		} else if (offset < -itemHeight / 2) {
			delta = -itemHeight - offset;
		}
		if (delta == 0) {
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, -delta, 400);
		setNextMessage(1);
	}

	/**
	 * Scrolls by whole items, positive towards later items.
	 */
	void scroll(int items, int time) {
		scroller.forceFinished(true);
		lastScrollY = scrollingOffset;
		scroller.startScroll(0, lastScrollY, 0, items * itemHeight - lastScrollY, time);
		setNextMessage(0);
		startScrolling();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		float centerY = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		int items = adapter.getItemsCount();
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (isCyclic && items > 0) {
				index = ((index % items) + items) % items;
			}
			String label = adapter.getItem(index);
			if (label != null) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				float y = centerY + i * itemHeight + scrollingOffset - (paint.ascent() + paint.descent()) / 2;
				canvas.drawText(label, getWidth() / 2f, y, paint);
			}
		}
	}
}
