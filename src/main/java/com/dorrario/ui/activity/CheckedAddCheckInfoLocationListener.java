/*
 * Receives a location result for the check-info screen, copies the address into the visible
 * location view and stores the address and coordinates in the activity fields read at submit time,
 * or toasts the error on failure.
 */
package com.dorrario.ui.activity;

import com.dorrario.sdk.baiduloc.LocationHelper;
import com.baidu.location.BDLocation;

class CheckedAddCheckInfoLocationListener implements LocationHelper.LocationCallback {

	final CheckedAddCheckInfoActivity activity;

	CheckedAddCheckInfoLocationListener(CheckedAddCheckInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocation(BDLocation location) {
		// Clearing the callback first makes this listener one-shot, so later location updates no
		// longer reach this activity.
		LocationHelper.getInstance(activity.getApplicationContext()).setCallback(null);

		activity.dismissProgressDialog();
		String locationText = location.getAddrStr();// 获取定位地址
		activity.locationView.setText(locationText);

		activity.locationText = location.getAddrStr();// 获取定位地址
		activity.latitude = location.getLongitude();// 获取经度
		activity.longitude = location.getLatitude();// 获取纬度
	}

	@Override
	public void onFailure(String errorMessage) {
		// Failure also unregisters, so another attempt must set a new callback.
		LocationHelper.getInstance(activity.getApplicationContext()).setCallback(null);
		activity.dismissProgressDialog();
		activity.showToast(errorMessage);// 定位失败提示
	}

}
