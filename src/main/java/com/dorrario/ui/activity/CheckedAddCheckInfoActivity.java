/*
 * Collects a growth-record entry: a text description, up to four photos and whether the location
 * is published. On start it asks the shared location helper for a single fix and shows a progress
 * dialog while waiting. The photo list always keeps at most one empty string as the trailing
 * add-photo slot the grid shows, added back whenever a photo is removed and dropped once four
 * photos are held. A newly taken photo goes into that slot and, if the network is available, the
 * detect-head activity is opened for it.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DeviceUtils;
import com.dorrario.sdk.baiduloc.LocationHelper;
import com.dorrario.ui.adapter.PhotoGridAdapter;
import com.dorrario.ui.widget.view.CheckedCircleView;

import java.util.ArrayList;
import java.util.List;

public class CheckedAddCheckInfoActivity extends BaseActivity implements android.view.View.OnClickListener{
	
	private final int MAX_WORDS = 50;

	EditText descriptionEdit;
	TextView wordsNumView;
	TextView locationView;
	/**
	 * Photo paths shown in the grid; an empty string entry is the add-photo slot.
	 */
	List<String> photoList;
	private GridView photoGridView;
	private PhotoGridAdapter photoAdapter;
	private LinearLayout locationLayout;
	private LinearLayout publishLocationLayout;
	private CheckedCircleView publishCircleView;
	private TextView publishLocationView;
	
	Intent intent;
	String babyId;
	boolean locationHidden;
	String locationText;
	double latitude;
	double longitude;
	private LocationHelper.LocationCallback locationListener;
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_checked_add_check_info);
		
	}

	@Override
	protected void initViews() {
		descriptionEdit = (EditText) findView(R.id.activity_checked_add_check_info_edit);
		wordsNumView = (TextView) findView(R.id.activity_checked_add_check_info_words_num);
		locationView = (TextView) findView(R.id.activity_checked_add_check_info_location);
		locationLayout = (LinearLayout) findView(R.id.activity_checked_add_check_info_location_layout);
		publishLocationLayout = (LinearLayout) findView(R.id.activity_checked_baby_location_publish);
		publishCircleView = (CheckedCircleView) findView(R.id.activity_checked_baby_info_publish_circle);
		publishLocationView = (TextView) findView(R.id.activity_checked_baby_info_publish_location_word);
		intent = getIntent();
		photoGridView = (GridView) findView(R.id.activity_checked_add_check_info_gridView);
		// Starts with only the add-photo slot; it is created as an ArrayList, which the cast in
		// onSaveInstanceState relies on.
		photoList = new ArrayList<String>();
		photoList.add("");
		photoAdapter = new PhotoGridAdapter(CheckedAddCheckInfoActivity.this,
				photoList, R.layout.gridview_four_pic_item);
		photoGridView.setAdapter(photoAdapter);
	}

	@Override
	protected void initData() {
		// locationHidden is the inverse of the publish checkbox, set here and kept in step by
		// PublishCircleCheckListener.
		locationHidden = !publishCircleView.isChecked();
		babyId = getIntent().getStringExtra("babyId");
		locationListener = new CheckedAddCheckInfoLocationListener(this);
		startLocating();
		
	}
	
    @Override 
    protected void onResume() { 
        super.onResume(); 
        // Puts the add-photo slot back when none is present and the list holds fewer than four
        // photos.
        if(!photoList.contains("") && photoList.size() < 4){
			photoList.add("");
		}
    }	

	@Override
	protected void initListeners() {
		publishLocationLayout.setOnClickListener(this);
		publishCircleView.setOnCheckedChangeListener(new PublishCircleCheckListener());
		photoGridView
				.setOnItemClickListener(new CheckedAddCheckInfoPictureClickListener(
						CheckedAddCheckInfoActivity.this));
		descriptionEdit
				.addTextChangedListener(new CheckedAddCheckInfoTitleWatcher(
						CheckedAddCheckInfoActivity.this));
	}

	@Override
	protected void initTitleBar() {
		setTitle("记录成长时光");
		setLeftTextButton("取消", new CheckedAddCheckInfoCloseListener(
				CheckedAddCheckInfoActivity.this));
		setRightTextButton("提交", new CheckedAddCheckInfoSubmitListener(
				CheckedAddCheckInfoActivity.this));
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saving the photo paths lets a recreated activity restore the grid, since they are not
		// held by any view.
		outState.putSerializable("photo", (ArrayList<String>) photoList);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		ArrayList<String> photo = (ArrayList<String>) savedInstanceState
				.getSerializable("photo");
		// An empty or missing saved list leaves the list built in initViews, with its add-photo
		// slot, in place.
		if (photo != null && photo.size() > 0) {
			photoList.clear();
			photoList.addAll(photo);
			photoAdapter.notifyDataSetChanged();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location helper is an app-wide instance, so its callback is cleared to stop it
		// calling this activity's listener after destroy.
		LocationHelper.getInstance(getApplicationContext()).setCallback((LocationHelper.LocationCallback) null);
	}

	private void startLocating() {
		// The callback is set before requestOnce so the single result reaches this screen's
		// listener.
		LocationHelper.getInstance(getApplicationContext()).setCallback(locationListener);
		LocationHelper.getInstance(getApplicationContext()).requestOnce();
		showProgressDialog("正在定位...", new CheckedAddCheckInfoKeyListener(CheckedAddCheckInfoActivity.this));
	}
	private class PublishCircleCheckListener implements CheckedCircleView.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(boolean isChecked) {
			locationHidden = !isChecked;
			if (isChecked) {
				publishLocationView.setTextColor(getResources().getColor(
						R.color.blue));
			} else {
				publishLocationView.setTextColor(getResources().getColor(
						R.color.gray));
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_checked_baby_location_publish:
			// Tapping the row toggles the checkbox and redraws it.
			publishCircleView.toggle();
			publishCircleView.refresh();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10001:// 拍照加图片
				Intent i = new Intent(CheckedAddCheckInfoActivity.this,
						CheckedDetectHeadActivity.class);
				Bundle bundle = data.getExtras();
				String imagePath = data.getStringExtra("imagePath");
				i.putExtra("checkedDetectImage", imagePath);
				// Nothing is added when the result has no extras bundle. With ["a", ""] the slot
				// at index 1 becomes the new path and, with size 2 under 4, a new slot is added,
				// giving ["a", path, ""]; with ["a", "b", "c", ""] the slot is filled and no slot
				// follows, since four photos is the limit.
				if (bundle != null) {
					int size = photoList.size() - 1;
					if(photoList.size() <= 4){
						if (photoList.get(size).equals("")) {
							photoList.set(size, imagePath);
						}
						if (photoList.size() < 4) {
							photoList.add("");
						}
					}
					photoAdapter.notifyDataSetChanged();
					// The detect-head step opens only while the network is available; the photo
					// stays in the grid either way.
					if (!DeviceUtils.isNetworkUnavailable(this)) {
						startActivity(i);
						overridePendingTransition(0, R.anim.alpha_appear);
					}
				}
				break;
			case 10038:
				// The picture browser returns the position of a deleted photo, and -1 means none
				// was deleted. Removing one from a full list of four photos leaves three, so the
				// add-photo slot is appended again.
				int posStr = data.getIntExtra("baby_pic_position", -1);
				if (posStr != -1) {
					photoList.remove(posStr);
					if (!photoList.contains("")) {
						photoList.add("");
					}
					photoAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

}
