/*
 * Drives each scroller animation step: applies the y change since the last step to the wheel and
 * reposts itself until the scroller finishes.
 */
package com.dorrario.ui.widget.view;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {
	final WheelView wheelView;

	WheelScrollHandler(WheelView wheelView) {
		super();
		this.wheelView = wheelView;
	}

	public void handleMessage(Message message) {
		wheelView.scroller.computeScrollOffset();
		int currY = wheelView.scroller.getCurrY();// 当前滚动y值
		int delta = wheelView.lastScrollY - currY;// 上次执行滚动到现在滚动的y值
		wheelView.lastScrollY = currY;
		if (delta != 0) {
			wheelView.doScroll(delta);
		}
		// Within 1 px of the final y, the scroller is forced finished to end the loop.
		if (Math.abs(currY - wheelView.scroller.getFinalY()) < 1) {
			currY = wheelView.scroller.getFinalY();
			wheelView.scroller.forceFinished(true);
		}
		if (!wheelView.scroller.isFinished()) {
			wheelView.animationHandler.sendEmptyMessage(message.what);
		} else if (message.what == 0) {
			wheelView.justify();
		} else {
			wheelView.finishScrolling();
		}
	}
}
