/*
 * Turns touch gestures into wheel scrolling: drags scroll directly, flings start the view's
 * scroller and a handler loop, and taps scroll by the row tapped.
 */
package com.dorrario.ui.widget.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WheelView wheelView;

	WheelGestureListener(WheelView wheelView) {
		super();
		this.wheelView = wheelView;
	}

	public boolean onDown(MotionEvent e) {
		// A down only stops and clears an active scroll; otherwise returning false leaves the
		// gesture unhandled.
		if (wheelView.isScrollingPerformed) {
			wheelView.scroller.forceFinished(true);
			wheelView.clearMessages();
			return true;
		} else {
			return false;
		}
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		wheelView.startScrolling();
		// distanceY is the previous y minus the current one, so negating it gives the finger's
		// downward movement.
		wheelView.doScroll((int) (-distanceY));
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// The fling starts at the absolute offset, item index times item height plus the partial
		// offset; cyclic wheels get an effectively unbounded range.
		wheelView.lastScrollY = wheelView.currentItem * wheelView.getItemHeight()
				+ wheelView.scrollingOffset;
		int maxY = wheelView.isCyclic ? Integer.MAX_VALUE : wheelView.adapter
				.getItemsCount() * wheelView.getItemHeight();
		int minY = wheelView.isCyclic ? -maxY : 0;
		wheelView.scroller.fling(0, wheelView.lastScrollY, 0,
				(int) (-velocityY) / 2, 0, 0, minY, maxY);
		wheelView.setNextMessage(0);
		return true;
	}

	/**
	 * 点击滚轮后，按点击的行滚动
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		float ih = wheelView.getItemHeight();// 每行高度
		// The tap area is five rows of item height, and the third row scrolls 0; a tap at y = 1.5
		// × ih scrolls -1, and taps at or below 5 × ih do nothing.
		if (e.getY() < ih) {
			wheelView.scroll(-2, 200);
		} else if (e.getY() < 2 * ih) {
			wheelView.scroll(-1, 200);
		} else if (e.getY() < 3 * ih) {
			wheelView.scroll(0, 200);
		} else if (e.getY() < 4 * ih) {
			wheelView.scroll(1, 200);
		} else if (e.getY() < 5 * ih) {
			wheelView.scroll(2, 200);
		}
		return true;
	}
}
