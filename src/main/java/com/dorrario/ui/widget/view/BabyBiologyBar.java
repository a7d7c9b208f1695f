/*
 * A row of five indicators for a baby's biometric data: face, fingerprint, blood type, voice and
 * features. setBabyInfo ticks each checkbox when the matching field on the BabyInfo is present.
 * Tapping one of the five separate button views opens MineBabyBiology with the baby id, a
 * description string and a biologyType code, plus extra data for some types. setBabyInfo must have
 * been given a non-null BabyInfo before any tap, because onClick reads its id without a null
 * check.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dorrario.R;
import com.dorrario.common.date.LogUtils;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.ui.activity.MineBabyBiology;

public class BabyBiologyBar extends LinearLayout implements View.OnClickListener {

	private Context context;
	private Intent intent;
	private CheckBox faceCheck;
	private CheckBox fingerCheck;
	private CheckBox bloodCheck;
	private CheckBox voiceCheck;
	private CheckBox featureCheck;

	private BabyInfo babyInfo;
	/**
	 * Cached from the last setBabyInfo and sent under the "boolean" extra when the fingerprint
	 * button is tapped.
	 */
	private boolean hasFingerprint;
	private boolean hasVoice;

	public BabyBiologyBar(Context context) {
		super(context);
		initView(context);

	}

	public BabyBiologyBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Unchecked cast to whatever type the caller assigns to; a wrong target type fails with
	 * ClassCastException at the assignment.
	 */
	protected <T extends View> T findView(int id) {
		return (T) super.findViewById(id);
	}

	private void initView(Context context) {
		this.context = context;
		// Inflating with this as root adds the layout's children directly to this LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.baby_biology_bar, this);

		faceCheck = findView(R.id.baby_biology_face);
		fingerCheck = findView(R.id.baby_biology_finger);
		bloodCheck = findView(R.id.baby_biology_blood);
		voiceCheck = findView(R.id.baby_biology_voice);
		featureCheck = findView(R.id.baby_biology_feature);

		// Clicks go to the separate "_btn" views; the checkboxes only show whether the data
		// exists.
		findView(R.id.baby_biology_face_btn).setOnClickListener(this);
		findView(R.id.baby_biology_finger_btn).setOnClickListener(this);
		findView(R.id.baby_biology_blood_btn).setOnClickListener(this);
		findView(R.id.baby_biology_voice_btn).setOnClickListener(this);
		findView(R.id.baby_biology_feature_btn).setOnClickListener(this);

	}

	public void setBabyInfo(BabyInfo info) {
		// A null argument is ignored, so the checkboxes and the cached babyInfo keep their earlier
		// values.
		if (info != null) {
			babyInfo = info;
			faceCheck
					.setChecked(!TextUtils.isEmpty(info.getAvatarUrl()));
			

			hasFingerprint = !TextUtils.isEmpty(info.getFingerprint());
			fingerCheck.setChecked(hasFingerprint);

			bloodCheck.setChecked(!TextUtils.isEmpty(info.getBlood()));

			hasVoice = !TextUtils.isEmpty(info.getSound());
			voiceCheck.setChecked(hasVoice);

			// Ticked only when the feature list exists and has at least one entry; null and empty
			// both leave it unticked.
			featureCheck.setChecked(info.getSpecificList() != null
					&& info.getSpecificList().size() > 0);
		}

	}

	@Override
	public void onClick(View v) {
		// A fresh intent on each tap carries the baby id for every type; the switch then adds the
		// type-specific extras.
		intent = new Intent(context, MineBabyBiology.class);
		intent.putExtra("babyId", babyInfo.getId());
		switch (v.getId()) {
		case R.id.baby_biology_face_btn:
			intent.putExtra("biologyDescribe", getResources().getString(
					R.string.biology_face));
			intent.putExtra("biologyType", 50001);
			break;
		case R.id.baby_biology_finger_btn:
			intent.putExtra("biologyDescribe", getResources().getString(
					R.string.biology_finger));
			// Tells the target screen whether a fingerprint is already stored, read from the flag
			// cached in setBabyInfo.
			intent.putExtra("boolean", hasFingerprint);
			intent.putExtra("biologyType", 50003);
			break;
		case R.id.baby_biology_blood_btn:
			if (babyInfo != null&&!TextUtils.isEmpty(babyInfo.getBlood())) {
				// The blood type is trimmed before sending and is left out when it is empty.
				intent.putExtra("bloodType", babyInfo.getBlood().trim());
			}
			intent.putExtra("biologyDescribe", getResources().getString(
					R.string.biology_blood));
			intent.putExtra("biologyType", 50002);
			break;
		case R.id.baby_biology_voice_btn:
			intent.putExtra("biologyDescribe", getResources().getString(
					R.string.biology_voice));
			intent.putExtra("boolean", hasVoice);
			LogUtils.debug("boolean3", "b1: "+hasVoice);
			intent.putExtra("biologyType", 50006);
			break;
		case R.id.baby_biology_feature_btn:
			intent.putExtra("biologyDescribe", getResources().getString(
					R.string.biology_feature));
			intent.putExtra("biologyType", 50004);
			break;
		}
		context.startActivity(intent);
	}

}
