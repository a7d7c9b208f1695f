/*
 * Runnable step after a head bitmap is ready. It closes the progress dialog, shows the cropped
 * head bitmap and starts the scanning light animation.
 */
package com.dorrario.ui.activity;

import android.graphics.Bitmap;

class DetectHeadBitmapTask implements Runnable {

	final CheckedDetectHeadActivity.DetectCallback holder;
	final Bitmap bitmap;

	DetectHeadBitmapTask(CheckedDetectHeadActivity.DetectCallback holder, Bitmap bitmap) {
		this.holder = holder;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		holder.activity.progressDialog.dismiss();
		holder.activity.cropHeadImage.setImageBitmap(bitmap);// 显示头像
		holder.activity.lightImage.startAnimation(holder.activity.scanAnimation);// 扫描灯的出现

	}

}
