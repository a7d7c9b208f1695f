/*
 * Shows the user's own records under three tabs: published leads, helps they joined, and leads
 * they joined. Only one list view is visible at a time, and the visible tab underline serves as
 * the record of which tab is selected. A tab change, or a return to the screen through onResume,
 * starts a fetch for that tab. Each callback drops its result if the user has since moved to
 * another tab, so a slow reply cannot fill a hidden list. Fetch errors only show a toast and leave
 * the list as it was.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.data.api.HelpApi;
import com.dorrario.data.api.LeadApi;
import com.dorrario.data.callback.Callback;
import com.dorrario.ui.widget.view.HelpListView;
import com.dorrario.ui.widget.view.LeadListView;

import java.util.List;

/**
 * 我的相关信息
 */
public class MineRelevantInfoActivity extends BaseActivity{

	/**
	 * Shared by NoMsgButtonListener, which overwrites it on every navigation.
	 */
	Intent navIntent;

	/**
	 * The three underline views below are read by onResume and by each fetch callback to decide
	 * which tab is active, so their visibility must stay in step with the checked radio button.
	 */
	private RadioGroup titleRadioGroup;
	private RadioButton leftTitleButton;
	private RadioButton firstTitleButton;
	private View twoTitleButton;
	private View leftTitleLine;
	private View rightTitleLine;
	private View firstTitleLine;
	
	LeadListView publicLeadListView;//发布的线索列表视图
	   
	LeadListView leadListView;//我的所有线索列表视图
	
	HelpListView helpListView;//我的所有帮助列表视图
	
	LinearLayout noMsgLayout;
	TextView noMsgText;
	Button noMsgButton;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_mine_relevant_info);
	}

	@Override
	protected void initViews() {
	
		//导航栏
		titleRadioGroup = findView(R.id.title_radiogroup);
		leftTitleButton = findView(R.id.title_left_button);
		firstTitleButton = findView(R.id.title_first_button);
		// The first tab starts selected with its underline shown and the left underline hidden;
		// the right underline keeps whatever visibility the layout gives it.
		firstTitleButton.setVisibility(View.VISIBLE);
		firstTitleButton.setChecked(true);
		leftTitleButton.setChecked(false);
		twoTitleButton = findView(R.id.title_two_button);
		twoTitleButton.setVisibility(View.VISIBLE);
		leftTitleLine = findView(R.id.title_left_line);
		rightTitleLine = findView(R.id.title_right_line);
		firstTitleLine = findView(R.id.title_first_line);
		firstTitleLine.setVisibility(View.VISIBLE);
		leftTitleLine.setVisibility(View.INVISIBLE);
		
		//发布的线索
		publicLeadListView = findView(R.id.activity_mine_public_lead_list_view);
		// Pull-to-load-more is turned off on all three lists, so each fetch replaces a whole list
		// rather than paging.
		publicLeadListView.setPullLoadEnable(false);		
		
		//我的所有线索
		leadListView = findView(R.id.activity_mine_lead_list_view);
		leadListView.setPullLoadEnable(false);
		
		//我的所有帮助
		helpListView = findView(R.id.activity_mine_help_list_view);
		helpListView.setPullLoadEnable(false);
		
		noMsgLayout = findView(R.id.activity_no_msg_layout);
		noMsgText = findView(R.id.activity_no_msg_text);
		noMsgButton = findView(R.id.activity_no_msg_btn);
	}

	@Override
	protected void initData() {
		
		// Matches the first tab being checked in initViews; the other two lists stay GONE until
		// their tab is chosen.
		publicLeadListView.setVisibility(View.VISIBLE);
		leadListView.setVisibility(View.GONE);
		helpListView.setVisibility(View.GONE);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//刷新列表
		if(firstTitleLine.getVisibility() == View.VISIBLE)
			loadPublicLeads();
		if(leftTitleLine.getVisibility() == View.VISIBLE)
			loadHelpList();
		if(rightTitleLine.getVisibility() == View.VISIBLE)
			loadLeadList();
	}

	@Override
	protected void initListeners() {
		
		titleRadioGroup.setOnCheckedChangeListener(new TabCheckedListener());
	}
	
	@Override
	protected void initTitleBar() {

		// No title text; the back button just closes this screen.
		setTitle(null);
		setLeftImageButton(R.drawable.btn_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}
	
	/**
	 * 切换标签监听
	 */
	private class TabCheckedListener implements RadioGroup.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			// Each case shows one underline and one list, hides the other two of each, then
			// fetches that tab's data. For example, checking title_left_button shows leftTitleLine
			// and helpListView and calls loadHelpList. Any other id does nothing.
			switch (checkedId) {
			case R.id.title_first_button://发布的线索
				firstTitleLine.setVisibility(View.VISIBLE);
				leftTitleLine.setVisibility(View.INVISIBLE);
				rightTitleLine.setVisibility(View.INVISIBLE);
				
				publicLeadListView.setVisibility(View.VISIBLE);
				helpListView.setVisibility(View.GONE);
				leadListView.setVisibility(View.GONE);
				
				//获取发布的线索				
				loadPublicLeads();
				break;
			case R.id.title_left_button://我的帮助
				firstTitleLine.setVisibility(View.INVISIBLE);
				leftTitleLine.setVisibility(View.VISIBLE);
				rightTitleLine.setVisibility(View.INVISIBLE);
				
				publicLeadListView.setVisibility(View.GONE);
				helpListView.setVisibility(View.VISIBLE);
				leadListView.setVisibility(View.GONE);
				
				//获取我的帮助				
				loadHelpList();
				break;
			case R.id.title_right_button://我的线索
				firstTitleLine.setVisibility(View.INVISIBLE);
				leftTitleLine.setVisibility(View.INVISIBLE);
				rightTitleLine.setVisibility(View.VISIBLE);
				
				publicLeadListView.setVisibility(View.GONE);
				helpListView.setVisibility(View.GONE);
				leadListView.setVisibility(View.VISIBLE);
				
				//获取我的线索				
				loadLeadList();
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * 获取发布的线索
	 */
	private void loadPublicLeads() {

		LeadApi.fetchLeads(new Callback() {

			@Override
			public void onResult(Object obj) {
				// The callback hands back an untyped Object, so the list type is assumed here; a
				// result of another type would fail at first use of an element.
				List<LeadInfo> list = (List<LeadInfo>) obj;
				// The tab may have changed while the request was in flight; the underline check
				// drops a late result for a tab that is no longer shown.
				if (firstTitleLine.getVisibility() != View.VISIBLE)
					return;
				// A null or empty result hides the list instead of showing it empty. updateList is
				// only ever given a non-empty list.
				if (list == null || list.isEmpty()) {
					publicLeadListView.setVisibility(View.GONE);
				} else {
					publicLeadListView.setVisibility(View.VISIBLE);
                    publicLeadListView.updateList(list,true);
				}

			}

			@Override
			public void onComplete() {
			}

			@Override
			public void onProgress(long current, long total) {
			}

			@Override
			public void onError(int code, String msg) {
				// Only a toast; whatever the list showed before stays on screen.
				showToast(msg);

			}
		});

	}
	
	/**
	 * 获取我的帮助列表
	 */
	private void loadHelpList(){
		
		HelpApi.loadAttendedHelpList(new Callback() {

			@Override
			public void onResult(Object obj) {
				List<HelpInfo> list = (List<HelpInfo>) obj;
				// Same stale-tab guard as for published leads, keyed on the left underline.
				if (leftTitleLine.getVisibility() != View.VISIBLE)
					return;
				if (list == null || list.isEmpty()) {
					helpListView.setVisibility(View.GONE);
				} else {
					// 显示求助信息列表
					helpListView.setVisibility(View.VISIBLE);
					// Each element of the fetched list is assumed to be a HelpInfo.
					helpListView.setSortedDatas(list, true);
				}

			}

			@Override
			public void onComplete() {
			}

			@Override
			public void onProgress(long current, long total) {
			}

			@Override
			public void onError(int code, String msg) {
				showToast(msg);

			}
		});
	}
	
	/**
	 * 获取我的线索
	 */
	private void loadLeadList(){
		
		LeadApi.fetchAttendedLeads(new Callback() {

			@Override
			public void onResult(Object obj) {
				List<LeadInfo> list = (List<LeadInfo>) obj;
				// Same stale-tab guard, keyed on the right underline.
				if (rightTitleLine.getVisibility() != View.VISIBLE)
					return;
				if (list == null || list.isEmpty()) {
					leadListView.setVisibility(View.GONE);
				} else {
					// 显示线索列表
					leadListView.setVisibility(View.VISIBLE);
					leadListView.updateList(list,true);
				}

			}

			@Override
			public void onComplete() {
			}

			@Override
			public void onProgress(long current, long total) {
			}

			@Override
			public void onError(int code, String msg) {
				showToast(msg);

			}
		});
	}
	
	/**
	 * Handles the empty-state button. buttonType 0 opens the lead-publishing screen, 1 opens
	 * CommonFragmentActivity, and any other value or any other view id does nothing.
	 */
	class NoMsgButtonListener implements View.OnClickListener {
		private int buttonType;

		public NoMsgButtonListener(int buttonType) {
			this.buttonType = buttonType;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activity_no_msg_btn:
				if (buttonType == 0) {//发布的线索
					//跳到发布线索页面
					navIntent = new Intent(MineRelevantInfoActivity.this, PublicClueInfoActivity.class);
				    startActivity(navIntent);

				} else if (buttonType == 1) {//我的帮助
					navIntent = new Intent(MineRelevantInfoActivity.this, CommonFragmentActivity.class);
				    startActivity(navIntent);

				}
				break;
			default:
				break;
			}

		}
	}

}
