/*
 * Applies record-button updates on the handler's thread: 272 shows the recording dialog and starts
 * the timer, 273 refreshes the voice level and time limits, and 274 dismisses the dialog.
 */
package com.dorrario.ui.widget.view;

import android.os.Handler;
import android.os.Message;

class RecordStateHandler extends Handler {
	final AudioRecordButton recordButton;

	RecordStateHandler(AudioRecordButton recordButton) {
		super();
		this.recordButton = recordButton;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 272:
			recordButton.dialogManager.showRecordingDialog();
			recordButton.isRecording = true;
			(new Thread(recordButton.timerTask)).start();
			break;
		case 273:
			recordButton.dialogManager.updateVoiceLevel(recordButton.audioManager.getVoiceLevel(7));
			// In state 2, past 50 seconds, shows the seconds left; at recordTime 52.3 the int cast
			// gives 52, so the tip says 8.
			if(recordButton.currentState == 2 && recordButton.recordTime > 50.0f){
				recordButton.dialogManager.showTip("您还有"+(60-(int)recordButton.recordTime)+"秒说话时间");
				recordButton.isTimeWarning = true;
			}else{
				recordButton.isTimeWarning = false;
			}
			// Beyond 60 seconds the recording ends here, reporting the file path, then resetting
			// the button.
			if (recordButton.recordTime > 60f) {
				recordButton.dialogManager.dismissDialog();
				recordButton.audioManager.release();
				if (recordButton.finishListener != null) {
					recordButton.finishListener.onRecordFinished(recordButton.recordTime, recordButton.audioManager.getCurrentFilePath());
				}
				recordButton.reset();
			}
			break;
		case 274:
			recordButton.dialogManager.dismissDialog();
			break;
		}
	}

}
