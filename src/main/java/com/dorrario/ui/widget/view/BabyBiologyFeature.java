/*
 * Shows a baby's list of distinguishing features, which the user can add to or delete from. The
 * features list is created once and handed to the adapter, so every refresh clears and refills
 * that same list, then notifies the adapter. setBabyId loads from DataCache, adding opens
 * BiologyAddFeatureActivity, and tapping an item asks for confirmation, then deletes it through
 * BabyRepository and replaces the list with the BabyInfo returned.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dorrario.R;
import com.dorrario.common.date.StringValidator;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.bean.BabyFeatureInfo;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.repository.BabyRepository;
import com.dorrario.data.repository.CallbackFilter;
import com.dorrario.ui.activity.BiologyAddFeatureActivity;
import com.dorrario.ui.widget.FeatureAdapter;

import java.util.ArrayList;
import java.util.List;

public class BabyBiologyFeature extends BaseView implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	private MyFeatureListView featureList;
	private LinearLayout addLayout;
	
	String babyId;
	private BabyInfo babyInfo;
	/**
	 * Owned by featureAdapter as well; only mutate it, because assigning a new list here would
	 * disconnect the adapter.
	 */
	List<BabyFeatureInfo> features;
	FeatureAdapter featureAdapter;

	public BabyBiologyFeature(Context context) {
		super(context);
		init(context);
	}

	public BabyBiologyFeature(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BabyBiologyFeature(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_biology_feature, this);
		addLayout = (LinearLayout) findViewById(R.id.biology_feature_add_layout);
		featureList =  (MyFeatureListView) findViewById(R.id.biology_feature_list);
		featureList.setOnItemClickListener(this);
		addLayout.setOnClickListener(this);
		
		features = new ArrayList<BabyFeatureInfo>();
		featureAdapter = new FeatureAdapter(context, features, R.layout.adapter_item_feature);
		// Editing and deleting are both enabled on the adapter for this view.
		featureAdapter.setEditable(true);
		featureAdapter.setDeletable(true);
		featureList.setAdapter(featureAdapter);
	}
	
	/**
	 * Setting the id immediately reloads features from DataCache's stored baby.
	 */
	public void setBabyId(String babyId) {
		this.babyId = babyId;
		loadFeatures();
	}
	
	public void loadFeatures() {
		// An empty or null id does nothing, so the list keeps its earlier contents.
		// DataCache.getBaby is assumed to return a baby for a non-empty id, since its result is
		// used without a null check.
		if (!StringValidator.isEmpty(babyId)) {
			babyInfo = DataCache.getBaby(babyId);
			features.clear();
			// A null feature list on the baby leaves the list empty rather than failing.
			if (babyInfo.getSpecificList() != null) {
				features.addAll(babyInfo.getSpecificList());
			}
			featureAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.biology_feature_add_layout:
			// The new feature is added on another screen; this view shows it only after
			// loadFeatures runs again.
			Intent intent = new Intent(context, BiologyAddFeatureActivity.class);
			intent.putExtra("babyId", babyId);
			context.startActivity(intent);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// The confirm callback receives true only for the confirm choice; cancel leaves the list
		// untouched.
		showConfirmDialog("确认是否删除", "取消", "确认", new Callback<Boolean>() {

			@Override
			public void callback(Boolean ok, String message) {
				if(ok){					
					
					//删除掉数据源中的这一项
					BabyFeatureInfo featureInfo = features.get(position);										
					BabyRepository.deleteFeature(babyId, featureInfo.getId(), new CallbackFilter<BabyInfo>() {
					@Override
		            public void callback(boolean ok, BabyInfo info, String message) {
						if (!ok) {
		                     showToast(message);
		                } else {
		                	//更换数据源后，adapter更新
		                	babyInfo = info;	                	
		                	features.clear();
		            		if (babyInfo.getSpecificList() != null) {
		            			features.addAll(babyInfo.getSpecificList());
		            		}
		            		featureAdapter.notifyDataSetChanged();
		                }
		            }
					});
				}	
				
			}
		});
	}

}
