/*
 * Lets the user pick one of eight blood types from a radio group and submit it for a baby.
 * bloodTypeNames and bloodTypeIds are parallel arrays: the name at index i belongs to the radio
 * button id at index i. setBloodType checks the button whose name matches exactly, which fires
 * onCheckedChanged and sets selectedBloodType through the same path as a user tap. Submit sends
 * the selected name to BabyRepository, or shows a toast if nothing has been chosen.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.dorrario.R;
import com.dorrario.common.date.StringValidator;
import com.dorrario.data.repository.BabyRepository;

public class BabyBiologyBlood extends BaseView implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup bloodTypeGroup;
	private Button submitButton;
	/**
	 * Set by setBloodType and used only on submit; it stays null until setBloodType is called.
	 */
	private String babyId;
	/**
	 * Order must match bloodTypeIds index for index, because setBloodType pairs them by position.
	 */
	String[] bloodTypeNames = { "A型", "B型", "O型", "AB型", "RH阴性A型", "RH阴性B型",
			"RH阴性O型", "RH阴性AB型" };
	 int[] bloodTypeIds = { R.id.mine_baby_biology_blood_type_A,
			R.id.mine_baby_biology_blood_type_B,
			R.id.mine_baby_biology_blood_type_O,
			R.id.mine_baby_biology_blood_type_AB,
			R.id.mine_baby_biology_blood_type_rh_A,
			R.id.mine_baby_biology_blood_type_rh_B,
			R.id.mine_baby_biology_blood_type_rh_O,
			R.id.mine_baby_biology_blood_type_rh_AB };
	/**
	 * An empty string means no selection; submit checks for it before calling the repository.
	 */
	String selectedBloodType = ""; 

	public BabyBiologyBlood(Context context) {
		super(context);
		init(context);
	}

	public BabyBiologyBlood(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BabyBiologyBlood(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_biology_blood, this);
		bloodTypeGroup = (RadioGroup) findViewById(R.id.mine_baby_biology_blood_type);
		bloodTypeGroup.setOnCheckedChangeListener(this);
		submitButton = (Button) findViewById(R.id.baby_blood_submit);
		submitButton.setOnClickListener(this);
	}

	public void setBloodType(String bloodName, String babyId) {
		this.babyId = babyId;
		// The baby id is kept even when there is no stored name, so submit can still work after
		// the user picks a type.
		if (bloodName == null || bloodName.length() == 0)
			return;
		// Case-sensitive exact match with no trimming; an unmatched name leaves the group
		// unchecked. For example, "B型" matches index 1 and checks mine_baby_biology_blood_type_B.
		for (int i = 0; i < bloodTypeNames.length; i++) {
			if (bloodName.equals(bloodTypeNames[i]))
				bloodTypeGroup.check(bloodTypeIds[i]);
		}
		
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// The strings here must equal bloodTypeNames so that a loaded value and a submitted value
		// match. An unknown id leaves the previous selection in place.
		switch (checkedId) {
		case R.id.mine_baby_biology_blood_type_A:
			selectedBloodType = "A型";
			break;
		case R.id.mine_baby_biology_blood_type_B:
			selectedBloodType = "B型";
			break;
		case R.id.mine_baby_biology_blood_type_O:
			selectedBloodType = "O型";
			break;
		case R.id.mine_baby_biology_blood_type_AB:
			selectedBloodType = "AB型";
			break;
		case R.id.mine_baby_biology_blood_type_rh_A:
			selectedBloodType = "RH阴性A型";
			break;
		case R.id.mine_baby_biology_blood_type_rh_B:
			selectedBloodType = "RH阴性B型";
			break;
		case R.id.mine_baby_biology_blood_type_rh_O:
			selectedBloodType = "RH阴性O型";
			break;
		case R.id.mine_baby_biology_blood_type_rh_AB:
			selectedBloodType = "RH阴性AB型";
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baby_blood_submit:
			if(!StringValidator.isEmpty(selectedBloodType))
			    BabyRepository.updateBloodType(babyId, selectedBloodType, new BloodTypeSubmitCallback(this));
			else
			   showToast("尚未选择血型");
			break;
		}

	}

}
