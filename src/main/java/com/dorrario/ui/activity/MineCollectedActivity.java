/*
 * Shows the user's collected encyclopedia entries in a list with edit, choose-all and delete
 * controls, each wired to its own listener class. The list starts empty and initData requests data
 * through BaikeApi with a callback that holds this activity. Collection changes made elsewhere
 * arrive as FavorEvent and add or remove entries in place. Tapping an entry opens its detail
 * screen.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.bus.event.FavorEvent;
import com.dorrario.common.extras.IntentExtras;
import com.dorrario.data.api.BaikeApi;
import com.dorrario.data.bean.BaikeInfo;
import com.dorrario.ui.adapter.CollectBaikeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MineCollectedActivity extends BaseActivity {
	LinearLayout rightTitleLayout;
	RelativeLayout deleteLayout;
	ImageView rightTitleImage;
	TextView rightTitleText;
	ListView collectedListView;

	List<BaikeInfo> collectedItems;
	CollectBaikeAdapter collectedAdapter;

	CollectedItemClickListener itemClickListener;
	private Button deleteAllButton;
	private CheckBox chooseAllBox;

	boolean selectable = true;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_mine_collected);
	}

	@Override
	protected void initViews() {
		collectedListView = (ListView)findView(R.id.activity_mine_collected_listview);
		deleteLayout = (RelativeLayout)findView(R.id.activity_mine_collected_delete_layout);
		chooseAllBox = (CheckBox)findView(R.id.activity_mine_collected_chose_all);
		rightTitleLayout = (LinearLayout)findView(R.id.right_title_layout);
		deleteAllButton = (Button)findView(R.id.activity_mine_collected_delete_all);
		rightTitleImage = (ImageView)findView(R.id.right_title_image);
		rightTitleText = (TextView)findView(R.id.right_title_text);
		// The title's right area starts out of edit mode: the delete icon is shown and the "取消"
		// text is hidden.
		rightTitleImage.setImageResource(R.drawable.icon_delete_white);
		rightTitleImage.setVisibility(View.VISIBLE);
		rightTitleText.setText("取消");
		rightTitleText.setVisibility(View.GONE);
	}

	@Override
	protected void initTitleBar() {
		setTitle("百科收藏");
		setLeftImageButton(R.drawable.btn_back, new MineCollectedBackListener(this));
	}

	@Override
	protected void initData() {
		collectedItems = new ArrayList<BaikeInfo>();

		// onEventMainThread edits collectedItems and then calls notifyDataSetChanged on this
		// adapter.
		collectedAdapter = new CollectBaikeAdapter(this, collectedItems, R.layout.adapter_item_cyclopedia_collect);
		collectedListView.setAdapter(collectedAdapter);

		BaikeApi.getBaikeCategories(new MineCollectedDataCallback(this));
		// Created here because initListeners attaches it, so it must already exist at that point.
		itemClickListener = new CollectedItemClickListener();
	}

	@Override
	protected void initListeners() {
		rightTitleLayout.setOnClickListener(new MineCollectedEditListener(this));
		chooseAllBox.setOnCheckedChangeListener(new MineCollectedCheckListener(this));
		deleteAllButton.setOnClickListener(new MineCollectedDeleteListener(this));
		collectedListView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * An uncollected entry removes the first item with an equal id. The break stops the loop right
	 * after the removal, so the list is not iterated after it changes. A collected entry is
	 * inserted at position 0, newest first. The adapter is notified in both cases.
	 */
	public void onEventMainThread(FavorEvent event) {
		if (!event.getBaikeInfo().isCollected()) {
			for (BaikeInfo info : collectedItems) {
				if(info.getId().equals(event.getBaikeInfo().getId())){
					collectedItems.remove(info);
					break;
				}
			}
		}else{
			collectedItems.add(0, event.getBaikeInfo());
		}
		collectedAdapter.notifyDataSetChanged();
	}

	class CollectedItemClickListener implements AdapterView.OnItemClickListener{

		private CollectedItemClickListener() {
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(MineCollectedActivity.this, CyclopediaDetailActivity.class);
			intent.putExtra(IntentExtras.BAIKE_INFO, (Serializable) collectedItems.get(position));
			startActivityForResult(intent, 10039);
		}
	}
}
