/*
 * Restores the activity's window alpha whenever the menu popup closes, undoing the dimming applied
 * when the menu opened.
 */
package com.dorrario.ui.activity;

import android.widget.PopupWindow;

class CyclopediaDetailMenuDismissListener implements PopupWindow.OnDismissListener {

	final CyclopediaDetailActivity activity;

	CyclopediaDetailMenuDismissListener(CyclopediaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.resetWindowAlpha();
	}

}
