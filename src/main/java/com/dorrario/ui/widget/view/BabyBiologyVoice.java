/*
 * Voice-sample capture panel built around a record button. While recording, level events from the
 * recorder drive the voice image's level display, and the display is reset to 0 when playback
 * ends. When recording finishes, an exception result shows a "recording too short" toast, and any
 * other result stores the file path and switches the panel to its recapture state through
 * setVoicePath.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.R;
import com.dorrario.common.date.LogUtils;

public class BabyBiologyVoice extends BaseView {

	BiologyVoiceImageView voiceImage;
	VoiceRecordButton recordButton;
	private Button recordHintButton;
	TextView voiceHintText;
	String voicePath;
	boolean recordable = true;

	public BabyBiologyVoice(Context context) {
		super(context);
		init(context);
	}

	public BabyBiologyVoice(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BabyBiologyVoice(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * b true changes the button text to recapture and shows the hint; false only stores the path.
	 */
	public void setVoicePath(String voicePath, boolean b) {
		this.voicePath = voicePath;

		LogUtils.debug("boolean3", "b3: "+b);		
		if(b){
			recordButton.setText("重新采集");
			voiceHintText.setVisibility(View.VISIBLE);
		}
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_biology_voice, this);
		voiceImage = (BiologyVoiceImageView) findViewById(R.id.biology_voice_imageView);
		recordButton = (VoiceRecordButton) findViewById(R.id.biology_voice_button);
		recordHintButton = (Button) findView(R.id.biology_voice_button1);
		voiceHintText = (TextView) findView(R.id.biology_voice_text);
		// The record button starts disabled; recording cannot start until the owner enables it.
		recordButton.setEnabled(false);
		recordButton.setLevelRecoderListener(new LevelRecoderListener() {

			@Override
			public void receiveEvent(LevelRecorder recorder, int level) {
				// Level events are shown only while the button reports that it is recording.
				if(recordButton.isRecording()){
				   voiceImage.setLevel(level);
				}
			}

			@Override
			public void playbackComplete(LevelRecorder recorder) {
				voiceImage.setLevel(0);
				
			}

			@Override
			public void prepare(LevelRecorder recorder, int maxLevel) {
			}
		});

		recordButton.setAudioRecordFinishListener(new AudioRecordFinishListener() {

			@Override
			public void onFinish(String type, String filePath) {
				// The type is compared ignoring case against the button's exception constant;
				// every other type counts as success and its file path is kept.
				if (VoiceRecordButton.RECORD_TYPE_EXCEPTION
						.equalsIgnoreCase(type)) {
					// 录制发生异常,需要提示用户
					Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
					
				} else {
					
					setVoicePath(filePath, true);
					
				}
				
			}
		});
	}

}
