/*
 * Opens the menu popup under the right title image, 5 dp lower, then dims the window.
 * CyclopediaDetailMenuDismissListener restores it when the popup closes.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.R;
import com.dorrario.common.date.DensityUtil;

class CyclopediaDetailMenuListener implements View.OnClickListener {

	final CyclopediaDetailActivity activity;

	CyclopediaDetailMenuListener(CyclopediaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 在右上角按钮下方显示菜单popup
		activity.popup.showAsDropDown(activity.findViewById(R.id.right_title_image), 0, DensityUtil.dpToPx(
				activity.context, 5.0F));
		activity.dimWindow();
	}
}
