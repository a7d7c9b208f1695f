/*
 * Runs hold-to-talk recording from touch events and a three-state machine (normal, recording,
 * want-cancel) that sets the button text and the RecordDialog tip. VoiceRecorder writes into a
 * voice folder under the cache directory and gets stateHandler. The long-click listener, the
 * handler and the timer task are all built with this button and can reach its package-private
 * flags and recordTime. On release, the ready flag, the recorded time and the state decide whether
 * the file is reported, discarded as too short or cancelled.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.dorrario.R;

import java.io.File;

/**
 * Hold-to-talk button. A long press starts recording to a file; releasing on the button ends it
 * and reports the length and file, releasing after sliding far off cancels it. Recordings under
 * 0.6 s are dropped; at 60 s recording ends by itself.
 */
public class AudioRecordButton extends Button {

	private static final int STATE_NORMAL = 1;
	private static final int STATE_RECORDING = 2;
	private static final int STATE_WANT_CANCEL = 3;
	/**
	 * Pixels the finger may move beyond the top or bottom edge before a release counts as a
	 * cancel.
	 */
	private static final int CANCEL_DISTANCE = 50;

	int currentState = STATE_NORMAL;
	boolean isReady;
	boolean isRecording;
	boolean isTimeWarning;
	float recordTime;
	final Handler stateHandler = new RecordStateHandler(this);
	final Runnable timerTask = new RecordTimerTask(this);
	final VoiceRecorder audioManager;
	final RecordDialog dialogManager;
	AudioRecordFinishListener finishListener;

	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		audioManager = new VoiceRecorder(new File(context.getCacheDir(), "voice"), stateHandler);
		dialogManager = new RecordDialog(context);
		setText(R.string.btn_recorder_normal);
		setOnLongClickListener(new RecordLongClickListener(this));
	}

	public interface AudioRecordFinishListener {
		void onRecordFinished(float seconds, String filePath);
	}

	public void setAudioRecordFinishListener(AudioRecordFinishListener listener) {
		this.finishListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Down only switches the text and the tip; the recorder is not started here.
			changeState(STATE_RECORDING);
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRecording) {
				// Example: on a 100 px tall button, y -60 or 160 gives want-cancel, and y -40 or
				// 90 gives recording. Moves while isRecording is false change nothing.
				changeState(y < -CANCEL_DISTANCE || y > getHeight() + CANCEL_DISTANCE
						? STATE_WANT_CANCEL : STATE_RECORDING);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release before the ready flag is set only resets; no recorder or dialog call is
			// made.
			if (!isReady) {
				reset();
				break;
			}
			// Too short (under 0.6 s) or never recording: the recording is discarded with a tip.
			// The dialog is not dismissed here; message 274 goes to stateHandler 1300 ms later.
			if (!isRecording || recordTime < 0.6f) {
				dialogManager.showTip("录音时间过短");
				audioManager.cancel();
				stateHandler.sendEmptyMessageDelayed(274, 1300);
			} else if (currentState == STATE_RECORDING) {
				// Only a release in the recording state keeps the file; the listener gets
				// recordTime in seconds and the recorder's current path.
				dialogManager.dismissDialog();
				audioManager.release();
				if (finishListener != null) {
					finishListener.onRecordFinished(recordTime, audioManager.getCurrentFilePath());
				}
			} else {
				// Released in want-cancel: the recording is thrown away and nothing is reported.
				dialogManager.dismissDialog();
				audioManager.cancel();
			}
			// Every release that passed the ready check ends here, clearing the flags so the next
			// press starts clean.
			reset();
			break;
		}
		return super.onTouchEvent(event);
	}

	void reset() {
		isRecording = false;
		isReady = false;
		isTimeWarning = false;
		recordTime = 0;
		changeState(STATE_NORMAL);
	}

	private void changeState(int state) {
		// Repeated moves within the same zone return here, so the text and tip are not set again
		// on each move event.
		if (currentState == state) {
			return;
		}
		currentState = state;
		switch (state) {
		case STATE_RECORDING:
			setText(R.string.btn_recorder_recording);
			// While isTimeWarning is set, returning to recording leaves the current tip in place.
			if (!isTimeWarning) {
				dialogManager.showTip("手指上滑，取消发送");
			}
			break;
		case STATE_WANT_CANCEL:
			setText(R.string.btn_recorder_want_cancel);
			dialogManager.showTip("松开手指，取消发送");
			break;
		default:
			setText(R.string.btn_recorder_normal);
			break;
		}
	}
}
