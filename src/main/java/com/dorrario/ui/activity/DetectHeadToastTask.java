/*
 * Runnable that ends the head-detection screen with a message. It closes the progress dialog,
 * toasts the given text, then finishes with a fade-out exit transition.
 */
package com.dorrario.ui.activity;

import android.widget.Toast;

import com.dorrario.R;

class DetectHeadToastTask implements Runnable {

	final CheckedDetectHeadActivity.DetectCallback holder;
	final String message;

	DetectHeadToastTask(CheckedDetectHeadActivity.DetectCallback holder, String message) {
		this.holder = holder;
		this.message = message;
	}

	@Override
	public void run() {
		holder.activity.progressDialog.dismiss();
		Toast.makeText(holder.activity, message, Toast.LENGTH_SHORT).show();
		holder.activity.finish();
		holder.activity.overridePendingTransition(0, R.anim.alpha_disappear);
	}

}
