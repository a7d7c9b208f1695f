/*
 * Runnable that shows the activity's progress dialog with no message and not cancelable. The
 * attached key listener still lets the back key dismiss it.
 */
package com.dorrario.ui.activity;

class DialogTakePicShowTask implements Runnable {

	final DialogToTakePicActivity activity;

	DialogTakePicShowTask(DialogToTakePicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.progressDialog.setMessage(null);
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();
		activity.progressDialog.setOnKeyListener(new DialogTakePicKeyListener(this));
	}
}
