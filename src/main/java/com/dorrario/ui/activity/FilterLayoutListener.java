/*
 * After layout, works out the height left for the filter popup: the display height minus the
 * scroll view's top and minus the time picker popup's height. The result is stored in the
 * activity's popupHeight.
 */
package com.dorrario.ui.activity;

import android.view.ViewTreeObserver;

import com.dorrario.common.date.DensityUtil;

class FilterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	
	final BrowseFilterActivity activity;	

	FilterLayoutListener(BrowseFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// Zero means not yet measured, so later layout passes skip the work; e.g. 1920 - 300 - 600
		// stores 1020.
		if (activity.popupHeight == 0) {
			int scrollViewHeight = activity.scrollView.getTop();
			int timePickerPopupHeight = activity.timePickerPopup.getHeight();
			activity.popupHeight = DensityUtil.getDisplayMetrics(activity).heightPixels - scrollViewHeight - timePickerPopupHeight;
		}
	}
}
