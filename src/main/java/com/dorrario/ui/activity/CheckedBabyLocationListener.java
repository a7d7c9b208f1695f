package com.dorrario.ui.activity;

import com.dorrario.sdk.baiduloc.LocationHelper;
import com.baidu.location.BDLocation;

/**
 * One-shot location callback: it unregisters from the shared LocationHelper before showing the
 * address.
 */
class CheckedBabyLocationListener implements LocationHelper.LocationCallback {

	final CheckedBabyLocationActivity activity;

	CheckedBabyLocationListener(CheckedBabyLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocation(BDLocation location) {
		LocationHelper.getInstance(activity.getApplicationContext()).setCallback(null);
		activity.dismissProgressDialog();
		String locationText = location.getAddrStr();// 获取定位地址
		activity.locationText.setText(locationText);
		activity.latitude = location.getLongitude();// 获取经度
		activity.longitude = location.getLatitude();// 获取纬度
	}

	/**
	 * On failure the dialog is closed and a toast is shown. The text and coordinates keep their
	 * previous values.
	 */
	@Override
	public void onFailure(String errorMessage) {
		LocationHelper.getInstance(activity.getApplicationContext()).setCallback(null);
		activity.dismissProgressDialog();
		activity.showToast(errorMessage);// 定位失败提示
	}
}
