/*
 * Runnable that hides the progress view, uses the shared static tempFile, or if it is null creates
 * it from the compress thread's path, and starts cropping that file under request code 10018.
 */
package com.dorrario.ui.activity;

import android.net.Uri;

import java.io.File;

class DialogTakePicFileTask implements Runnable {

	final DialogToTakePicActivity.CompressThread holder;

	DialogTakePicFileTask(DialogToTakePicActivity.CompressThread holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.activity.hideProgress();
		if (DialogToTakePicActivity.tempFile == null) {
			DialogToTakePicActivity.tempFile = new File(holder.path);
		}
		Uri uri = Uri.fromFile(DialogToTakePicActivity.tempFile);
		holder.activity.startCrop(uri, 10018, holder.activity.tempPath);
	}
}
