package com.dorrario.ui.widget.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.dorrario.ui.adapter.WheelAdapter;

/**
 * Scroll state of a wheel picker, moved by WheelGestureListener and WheelScrollHandler; it always
 * comes to rest on a whole item.
 */
public class WheelView extends View {

	WheelAdapter adapter;
	int currentItem;
	boolean isCyclic;
	boolean isScrollingPerformed;
	/** pixels the rows are moved down from their resting place */
	int scrollingOffset;
	int lastScrollY;
	Scroller scroller;
	final Handler animationHandler = new WheelScrollHandler(this);

	private final int itemHeight;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
	}

	int getItemHeight() {
		return itemHeight;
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
	}

	/**
	 * Scrolls the rest of the way to the nearest whole item.
	 */
	void justify() {
		int offset = scrollingOffset;
		int delta = -offset;
		if (offset > itemHeight / 2 && (isCyclic || currentItem > 0)) {
			delta = itemHeight - offset;
		} else if (offset < -itemHeight / 2 && (isCyclic || currentItem < adapter.getItemsCount() - 1)) {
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
}
