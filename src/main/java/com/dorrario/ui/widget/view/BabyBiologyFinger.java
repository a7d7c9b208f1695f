/*
 * Fingerprint capture panel: a button that opens a picture-taking screen, an image view for the
 * result, and a hint shown once a fingerprint exists. The capture result comes back to the hosting
 * Activity's onActivityResult under request code 10001, and that Activity then calls setImage or
 * setFingerprintBitmap. setImagePath and showRecaptureState switch the panel into its recapture
 * state.
 */
package com.dorrario.ui.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.ui.activity.DialogToTakePicActivity;

public class BabyBiologyFinger extends BaseView implements View.OnClickListener {
	private Button captureButton;
	private BiologyFingerImageView fingerImage;
	private TextView hintText;
	
	private String imagePath;

	public BabyBiologyFinger(Context context) {
		super(context);
		init(context);
	}

	public BabyBiologyFinger(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BabyBiologyFinger(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_biology_finger, this);
		fingerImage = (BiologyFingerImageView) findViewById(R.id.biology_finger_imageView);
		captureButton = (Button) findViewById(R.id.biology_finger_button);
		hintText = findView(R.id.biology_finger_text);
		captureButton.setOnClickListener(this);
		// The button starts disabled, so capture cannot begin until the owner enables it.
		captureButton.setEnabled(false);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.biology_finger_button:
			// "cutPicture" false asks the picker screen not to crop.
			Intent intent = new Intent(context, DialogToTakePicActivity.class);
			intent.putExtra("cutPicture", false);
			((Activity) context).startActivityForResult(intent,
					10001);
			break;

		}
	}
	
	public void setImage(Bitmap bitmap) {
		// Shows the bitmap directly, while setFingerprintBitmap shows it through the image view's
		// animation.
		fingerImage.setImageBitmap(bitmap);
	}
	
	public void setFingerprintBitmap(Bitmap bitmap) {
		fingerImage.startAnimation(bitmap);
	}
	
	public void showRecaptureState() {
		captureButton.setText("重新采集");
		hintText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * b true switches to the same recapture state as showRecaptureState; false only stores the
	 * path.
	 */
	public void setImagePath(String imagePath, boolean b) {
		this.imagePath = imagePath;	
		
		if(b){
			captureButton.setText("重新采集");
			hintText.setVisibility(View.VISIBLE);
		}		
	}

}
