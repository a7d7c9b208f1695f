/*
 * On a long press, marks the record button ready and has its audio manager prepare recording,
 * without consuming the event.
 */
package com.dorrario.ui.widget.view;

import android.view.View;

class RecordLongClickListener implements android.view.View.OnLongClickListener {
	final AudioRecordButton recordButton;

	RecordLongClickListener(AudioRecordButton recordButton) {
		super();
		this.recordButton = recordButton;
	}

	public boolean onLongClick(View v) {
		recordButton.isReady = true;
		recordButton.audioManager.prepareAudio();
		return false;
	}
}
