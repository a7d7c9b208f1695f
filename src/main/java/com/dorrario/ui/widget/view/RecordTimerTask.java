/*
 * Background loop that, while the button is recording, adds 0.1 seconds to recordTime every 100 ms
 * and posts message 273 to the state handler.
 */
package com.dorrario.ui.widget.view;

class RecordTimerTask implements Runnable {
	final AudioRecordButton recordButton;

	RecordTimerTask(AudioRecordButton recordButton) {
		super();
		this.recordButton = recordButton;
	}

	public void run() {
		// 录音期间每 100ms 累加时间并通知刷新
		while (recordButton.isRecording) {
			try {
				Thread.sleep(100L);
				recordButton.recordTime += 0.1F;
				recordButton.stateHandler.sendEmptyMessage(273);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
