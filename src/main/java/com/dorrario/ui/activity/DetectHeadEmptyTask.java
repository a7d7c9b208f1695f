/*
 * Runnable whose run does nothing, so posting it leaves the activity unchanged.
 */
package com.dorrario.ui.activity;

class DetectHeadEmptyTask implements Runnable {

	final CheckedDetectHeadActivity.DetectCallback holder;

	DetectHeadEmptyTask(CheckedDetectHeadActivity.DetectCallback holder) {
		this.holder = holder;
	}

	@Override
	public void run() {

	}
}
