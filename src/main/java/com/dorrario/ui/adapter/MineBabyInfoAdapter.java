/*
 * Shows the user's babies as rows with avatar, name, nickname, sex, birthday and birth place, plus
 * six check boxes that mark which biometric records are present. bindView records the row's layout
 * in itemLayout, then bindCheckBoxes and bindViews fill the row; bindViews attaches a
 * BabyItemClickListener to that layout last, so itemLayout must be set before it runs.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DateUtils;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.common.date.StringValidator;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.widget.view.RoundImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MineBabyInfoAdapter extends BaseListAdapter<BabyInfo> {
	
	private BitmapUtils bitmapUtils = StorageManager.getInstance().getBitmapUtils();
	
	public interface OnItemClickListener{
		void onItemClick(View view,int position);
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * BabyItemClickListener calls this without a null check, so clicks need it set.
	 */
	OnItemClickListener listener;
	
	/**
	 * Overwritten on each bindView; BabyItemClickListener reads it at click time, so it passes
	 * whatever layout was bound most recently.
	 */
	ViewGroup itemLayout;

	public MineBabyInfoAdapter(Context context, List<BabyInfo> list, int layoutId) {
		super(context,list,layoutId);
	}
	
	@Override
	public void bindView(ViewHolder viewHolder, BabyInfo info, int position) {
		
		itemLayout = viewHolder.findView(R.id.adapter_item_baby_info_layout);
		
		bindCheckBoxes(info, viewHolder);
		bindViews(info, viewHolder, position);
	}
	
	private void bindCheckBoxes(BabyInfo info,ViewHolder viewHolder) {
		CheckBox faceCheckBox = viewHolder.findView(R.id.baby_list_biology_face);
		CheckBox fingerCheckBox = viewHolder.findView(R.id.baby_list_biology_finger);
		CheckBox bloodCheckBox = viewHolder.findView(R.id.baby_list_biology_blood);
		CheckBox voiceCheckBox = viewHolder.findView(R.id.baby_list_biology_voice);
		CheckBox hmCheckBox = viewHolder.findView(R.id.baby_list_biology_hm);
		CheckBox dnaCheckBox = viewHolder.findView(R.id.baby_list_biology_dna);
		
		// Each box is set in both branches because rows are recycled; a box is checked when its
		// field is non-empty according to StringValidator.isEmpty.
		if (!StringValidator.isEmpty(info.getBlood())) {
			bloodCheckBox.setChecked(true);
		} else {
			bloodCheckBox.setChecked(false);
		}
		if (!StringValidator.isEmpty(info.getFingerprint())) {
			fingerCheckBox.setChecked(true);
		} else {
			fingerCheckBox.setChecked(false);
		}
		// The face box follows the avatar URL rather than a separate field.
		if (!StringValidator.isEmpty(info.getAvatarUrl())) {
			faceCheckBox.setChecked(true);
		} else {
			faceCheckBox.setChecked(false);
		}
		if (!StringValidator.isEmpty(info.getSound())) {
			voiceCheckBox.setChecked(true);
		} else {
			voiceCheckBox.setChecked(false);
		}
		if (!StringValidator.isEmpty(info.getHongmo())) {
			hmCheckBox.setChecked(true);
		} else {
			hmCheckBox.setChecked(false);
		}
		if (!StringValidator.isEmpty(info.getDNA())) {
			dnaCheckBox.setChecked(true);
		} else {
			dnaCheckBox.setChecked(false);
		}
	}

	private void bindViews(BabyInfo info, ViewHolder viewHolder, int position) {
		
		RoundImageView head = viewHolder.findView(R.id.adapter_item_mine_baby_info_head);
		TextView name = viewHolder.findView(R.id.adapter_item_mine_baby_info_baby_name);
		TextView nickName = viewHolder.findView(R.id.adapter_item_mine_baby_info_baby_nickname);
		TextView sex = viewHolder.findView(R.id.adapter_item_mine_baby_info_baby_sex);
		TextView birthday = viewHolder.findView(R.id.adapter_item_mine_baby_info_baby_birthday);
		TextView birthPlace = viewHolder.findView(R.id.adapter_item_mine_baby_info_baby_address);
		
		// Loaded through the shared BitmapUtils from the avatar path converted by ImageUrlHelper.
		bitmapUtils.display(head, ImageUrlHelper.getImageUrl(info.getAvatarUrl()));
		
		name.setText(info.getName());
		sex.setText(info.getSex());
		nickName.setText(info.getNick());
		birthday.setText(DateUtils.formatDay(info.getBirthDay()));
		birthPlace.setText(info.getBirthPlace());
		
		// A new listener per bind captures this row's position.
		itemLayout.setOnClickListener(new BabyItemClickListener(this, position));
	}
}
