package com.dorrario.ui.widget.view;

import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to a new AMR file in dir and sends message 272 to the handler once
 * recording runs.
 */
class VoiceRecorder {

	private final File dir;
	private final Handler handler;
	private MediaRecorder recorder;
	private String currentFilePath;

	VoiceRecorder(File dir, Handler handler) {
		this.dir = dir;
		this.handler = handler;
	}

	void prepareAudio() {
		dir.mkdirs();
		currentFilePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(currentFilePath);
		try {
			recorder.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			release();
			return;
		}
		recorder.start();
		handler.sendEmptyMessage(272);
	}

	/**
	 * Loudness from 1 to max + 1.
	 */
	int getVoiceLevel(int max) {
		return recorder == null ? 1 : max * recorder.getMaxAmplitude() / 32768 + 1;
	}

	void release() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stop right after start leaves an empty file
			}
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Stops and deletes the file.
	 */
	void cancel() {
		release();
		if (currentFilePath != null) {
			new File(currentFilePath).delete();
			currentFilePath = null;
		}
	}

	String getCurrentFilePath() {
		return currentFilePath;
	}
}
