/*
 * Builds the recording dialog in code on each showRecordingDialog call: a dark translucent
 * vertical layout holding a horizontal progress bar from 0 to 8 and a white tip line.
 * updateVoiceLevel and showTip do nothing while no dialog exists. dismissDialog drops the
 * reference, so updates after it are ignored until the next show.
 */
package com.dorrario.ui.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrario.R;

/**
 * Dialog shown while recording: the voice level as a bar and a tip line.
 */
class RecordDialog {

	private final Context context;
	private Dialog dialog;
	private ProgressBar levelBar;
	private TextView tipView;

	RecordDialog(Context context) {
		this.context = context;
	}

	void showRecordingDialog() {
		dialog = new Dialog(context, R.style.AudioDDialog);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xAA000000);
		layout.setPadding(40, 40, 40, 40);
		levelBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The level range is 0 to 8; a higher level shows as a full bar.
		levelBar.setMax(8);
		tipView = new TextView(context);
		tipView.setTextColor(Color.WHITE);
		tipView.setText("手指上滑，取消发送");
		layout.addView(levelBar);
		layout.addView(tipView);
		dialog.setContentView(layout);
		dialog.show();
	}

	void updateVoiceLevel(int level) {
		if (dialog != null) {
			levelBar.setProgress(level);
		}
	}

	void showTip(String tip) {
		if (dialog != null) {
			tipView.setText(tip);
		}
	}

	void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so later level and tip updates do nothing.
		dialog = null;
	}
}
