/*
 * Dismisses the popup on a touch outside its window and consumes that event; any other event
 * returns false so the popup handles it as usual.
 */
package com.dorrario.ui.popup;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {

    final BasePopupWindow basePopupWindow;

    OutsideTouchListener(BasePopupWindow popupWindow) {
        basePopupWindow = popupWindow;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            basePopupWindow.dismiss();
            return true;
        }
        return false;
    }
}
