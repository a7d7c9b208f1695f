/*
 * Shows one help notice or lead notice, chosen by an intent extra, with a photo pager, the
 * notice's details and, for its owner, edit and revoke controls plus the conversations tied to it.
 * initViews reads the intent, finishes at once if the needed bean is missing, and decides
 * ownership by comparing the current user's id with the notice owner's id. initData, initListeners
 * and initTitleBar then fill and wire the views for that type, each returning early when the
 * activity is finishing. onResume and bus events reload the conversation list for owners, and
 * results from the description editor are sent to the matching API.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.bus.event.ActionEvent;
import com.dorrario.common.date.DateUtils;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.common.date.StringValidator;
import com.dorrario.data.api.HelpApi;
import com.dorrario.data.api.LeadApi;
import com.dorrario.data.bean.ConversationInfo;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.data.cache.ConversationCache;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.cache.LocationCache;
import com.dorrario.ui.adapter.SmallPictureAdapter;
import com.dorrario.ui.widget.view.ConversationListView;
import com.dorrario.ui.widget.view.IndexView;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class BrowseHelpInfoActivity extends BaseActivity {
	
	/**
	 * Intent extra keys: the type extra selects TYPE_HELP or TYPE_LEAD, and the matching info
	 * extra carries the serialized bean; a missing type falls back to TYPE_HELP.
	 */
	public static final String INFO_TYPE_EXTRA = "browse_baby_info_type";
	public static final int TYPE_HELP = 0;
	public static final int TYPE_LEAD = 1;
	public static final String HELP_INFO_EXTRA = "babyHelpInfo";
	public static final String LEAD_INFO_EXTRA = "babyClueInfo";

	private ViewPager viewPager;
	private ScrollView scrollView;
	private LinearLayout ownerLayout;
	ConversationListView conversationListView;
	private Button provideHelpButton;
	private Button removeButton;
	View titleView;
	private IndexView pageIndicator;
	int infoType; // show which kinds of info
	/**
	 * Set when the screen is opened from a chat; initData then hides every owner and helper
	 * control whatever isOwner says.
	 */
	private boolean fromChatPage;
	private SmallPictureAdapter pictureAdapter;
	private TextView lostDescriptionView;
	private TextView lostTimeView;
	private TextView alreadyLostTimeView;
	private TextView lostPlaceView;
	private TextView alreadyLostDistanceView;
	TextView leftMessageView;
	private TextView babyNameView;
	private TextView babySexView;
	private TextView babyBirthdayView;
	private TextView babyHeightView;
	private TextView babyWeightView;
	Intent intent;
	private LinearLayout lostInfoLayout;
	HelpInfo helpInfo;

	private LinearLayout clueInfoLayout;
	LeadInfo leadInfo;
	private TextView clueSexView;
	private TextView clueAgeView;
	private TextView clueHeightView;
	private TextView clueWeightView;
	TextView clueLeftMessageView;
	private TextView clueDescriptionView;
	private TextView cluePlaceView;
	private TextView clueDistanceView;
	private TextView clueCreateTimeView;
	private TextView cluePassedTimeView;
	private ImageView clueLocationImage;

	LinearLayout noClueMessageLayout;
	/**
	 * Stays false whenever initViews finishes early, which keeps loadConversations from touching
	 * the null info beans.
	 */
	private boolean isOwner = false;
	/**
	 * The raw photo array, empty entries included; the photo click handler indexes it directly by
	 * pager position.
	 */
	private String[] photoUrls;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_browse_lost_baby_info);
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.activity_browse_lost_baby_info_viewpager);
		pageIndicator = (IndexView) findView(R.id.activity_browse_lost_baby_indicator);
		scrollView = (ScrollView) findViewById(R.id.activity_browse_lost_baby_info_scroll_view);

		ownerLayout = (LinearLayout) findView(R.id.activity_browse_lost_baby_owner_layout);
		conversationListView = (ConversationListView) findView(R.id.activity_browse_clue_messagelist);
		provideHelpButton = (Button) findView(R.id.activity_browse_lost_baby_provide_help);
		removeButton = (Button) findView(R.id.activity_browse_lost_baby_remove_this);
		noClueMessageLayout = (LinearLayout) findView(R.id.activity_browse_no_clue_message);
		titleView = findView(R.id.message_title);
		conversationListView.setNameColor(R.color.disable_press);
		conversationListView.setMessageColor(R.color.text_color);
		conversationListView.setParentScroll(true);
		// initial all kinds of views as the info type
		intent = getIntent();
		fromChatPage = intent.getBooleanExtra("isFromChatPage", false);
		// Only TYPE_HELP is tested; any other value, TYPE_LEAD included, takes the lead branch.
		infoType = intent.getIntExtra(INFO_TYPE_EXTRA, TYPE_HELP);
		if (infoType == TYPE_HELP) {
			helpInfo = (HelpInfo) intent.getSerializableExtra(HELP_INFO_EXTRA);
			// A help notice needs its baby info for the name, sex and birthday fields, so without
			// it the screen closes and every view field of the help branch stays null.
			if (helpInfo == null || helpInfo.getBabyInfo() == null) {
				finish();
				return;
			}
			lostInfoLayout = (LinearLayout) findView(R.id.activity_browse_lost_baby_info_layout);
			lostInfoLayout.setVisibility(View.VISIBLE);
			lostTimeView = (TextView) findView(R.id.activity_browse_lost_baby_info_lost_time);
			alreadyLostTimeView = (TextView) findView(R.id.activity_browse_lost_baby_info_already_lost_time);
			lostPlaceView = (TextView) findView(R.id.activity_browse_lost_baby_info_lost_place);
			alreadyLostDistanceView = (TextView) findView(R.id.activity_browse_lost_baby_info_already_lost_distance);
			leftMessageView = (TextView) findView(R.id.activity_browse_lost_baby_info_left_message);
			babyNameView = (TextView) findView(R.id.activity_browse_lost_baby_baby_name);
			babySexView = (TextView) findView(R.id.activity_browse_lost_baby_baby_sex);
			babyBirthdayView = (TextView) findView(R.id.activity_browse_lost_baby_baby_birthday);
			babyHeightView = (TextView) findView(R.id.activity_browse_lost_baby_baby_height);
			babyWeightView = (TextView) findView(R.id.activity_browse_lost_baby_baby_weight);
			lostDescriptionView = (TextView) findView(R.id.activity_browse_lost_baby_info_description_edit);

			// The notice belongs to the viewer when the ids match; owners get the scroll reset,
			// others get a listener that opens a chat about this help notice.
			if (DataCache.getCurrentUser().getId()
					.equals(helpInfo.getOwnerInfo().getId())) {
				isOwner = true;
				scrollView.smoothScrollTo(0, 0);
			} else {
				isOwner = false;
				provideHelpButton.setOnClickListener(new ChatHelpInfoListener(this));
			}

			// Owners see the description editor and owner panel; everyone else sees only the
			// provide-help button.
			if (isOwner) {
				lostDescriptionView.setVisibility(View.VISIBLE);
				ownerLayout.setVisibility(View.VISIBLE);
				provideHelpButton.setVisibility(View.GONE);
			} else {
				lostDescriptionView.setVisibility(View.GONE);
				ownerLayout.setVisibility(View.GONE);
				provideHelpButton.setVisibility(View.VISIBLE);
			}
		} else {
			leadInfo = (LeadInfo) intent.getSerializableExtra(LEAD_INFO_EXTRA);
			// A lead notice needs no nested bean, so only a null lead closes the screen.
			if (leadInfo == null) {
				finish();
				return;
			}
			clueInfoLayout = (LinearLayout) findView(R.id.activity_browse_lost_baby_clue_layout);
			clueInfoLayout.setVisibility(View.VISIBLE);
			clueSexView = (TextView) findView(R.id.activity_browse_clue_baby_sex);
			clueAgeView = (TextView) findView(R.id.activity_browse_clue_baby_age);
			clueHeightView = (TextView) findView(R.id.activity_browse_clue_baby_height);
			clueWeightView = (TextView) findView(R.id.activity_browse_clue_baby_weight);
			clueLeftMessageView = (TextView) findView(R.id.activity_browse_clue_info_left_message);
			clueDescriptionView = (TextView) findView(R.id.activity_browse_clue_baby_info_description_edit);
			cluePlaceView = (TextView) findView(R.id.activity_browse_clue_info_lost_place);
			clueDistanceView = (TextView) findView(R.id.activity_browse_clue_info_distance);
			clueCreateTimeView = (TextView) findView(R.id.activity_browse_clue_info_create_time);
			cluePassedTimeView = (TextView) findView(R.id.activity_browse_clue_info_passed_time);
			clueLocationImage = (ImageView) findView(R.id.activity_browse_clue_info_location);
			// Same ownership test as the help branch, but non-owners get the chat listener for
			// lead notices.
			if (DataCache.getCurrentUser().getId()
					.equals(leadInfo.getOwnerInfo().getId())) {
				isOwner = true;
				scrollView.smoothScrollTo(0, 0);
			} else {
				isOwner = false;
				provideHelpButton.setOnClickListener(new ChatLeadInfoListener(this));
			}

			if (isOwner) {
				ownerLayout.setVisibility(View.VISIBLE);
				clueDescriptionView.setVisibility(View.VISIBLE);
				provideHelpButton.setVisibility(View.GONE);
			} else {
				ownerLayout.setVisibility(View.GONE);
				clueDescriptionView.setVisibility(View.GONE);
				provideHelpButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen so the conversation list reflects messages received
		// while away.
		loadConversations();
	}
	/**
	 * Does nothing for non-owners; owners get the conversations cached for this notice's id,
	 * looked up with the help id or the lead id by infoType.
	 */
	private void loadConversations() {
		if (isOwner) {
			List<ConversationInfo> list;
			if (infoType == TYPE_HELP) {
				list = ConversationCache.findConversationsByInfoId(helpInfo
						.getId());

			} else {
				list = ConversationCache.findConversationsByInfoId(leadInfo
						.getId());
			}
			if (list != null && list.size() > 0) {
				conversationListView.setVisibility(View.VISIBLE);
				noClueMessageLayout.setVisibility(View.GONE);
				// Clearing before adding stops each resume or bus event from appending the same
				// conversations again.
				conversationListView.clear();
				conversationListView.addConversations(list);
			} else {
				conversationListView.setVisibility(View.GONE);
				noClueMessageLayout.setVisibility(View.VISIBLE);
			}
			
			// Runs on both branches, including when the list view has just been hidden.
			conversationListView.sortAndRefresh();
		}
	}

	/**
	 * Only page selection matters: it moves the indicator dot to the shown photo.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			pageIndicator.selectDot(index);
		}
	}

	@Override
	protected void initData() {
		// initViews may have called finish() with the beans and views still null; this guard skips
		// all of the filling below.
		if (isFinishing()) return;
		List<String> photoList = new ArrayList<String>();
		if (infoType == TYPE_HELP) {//寻找
			photoUrls = helpInfo.getPhotoList();
			// Empty URLs are left out of the pager list, so pager positions can differ from
			// indexes into photoUrls.
			for (int i = 0; i < photoUrls.length; i++) {
				if (!TextUtils.isEmpty(photoUrls[i])) {
					photoList.add(photoUrls[i]);
				}
			}
			lostTimeView.setText(DateUtils.formatSmartDate(helpInfo
					.getLostTime()));
			alreadyLostTimeView.setText(DateUtils.formatElapsed(helpInfo
					.getLostTime()));
			lostPlaceView.setText(helpInfo.getLostPlace());
			// Distance is shown only when the cached location is valid; otherwise a fixed message
			// takes its place.
			if (LocationCache.isLocationValid()) {
				alreadyLostDistanceView.setText(DensityUtil.calculateDistance(
						helpInfo.getY(), helpInfo.getX(),
						LocationCache.getLongitude(),
						LocationCache.getLatitude()));
			} else {

				alreadyLostDistanceView.setText("无法获取当前位置");
			}
			// A null description shows placeholder text, and that placeholder is what the edit
			// action later passes to the description editor.
			leftMessageView
					.setText(helpInfo.getDescription() == null ? "无" : helpInfo
							.getDescription());
			babyNameView.setText(helpInfo.getBabyInfo().getName());
			babySexView.setText(helpInfo.getBabyInfo().getSex());
			// Shows the birthday date followed by the age derived from it in full-width
			// parentheses.
			babyBirthdayView
					.setText(DateUtils.formatChineseDate(helpInfo
							.getBabyInfo().getBirthDay())
							+ "（"
							+ DateUtils.formatAge(helpInfo.getBabyInfo()
									.getBirthDay()) + "）");
			// Zero weight or height is treated as not given and shows placeholder text instead of
			// a number.
			babyWeightView.setText(helpInfo.getWeight() == 0 ? "未知" : helpInfo
					.getWeight() + "公斤");
			babyHeightView.setText(helpInfo.getHeight() == 0 ? "未知" : helpInfo
					.getHeight() + "厘米");
		} else {//孩子找家
			photoUrls = leadInfo.getPhotoList();
			for (int i = 0; i < photoUrls.length; i++) {
				if (!TextUtils.isEmpty(photoUrls[i])) {
					photoList.add(photoUrls[i]);
				}
			}
			clueSexView.setText(leadInfo.getSex());
			// Shows a range of age plus or minus the offset, floored at zero: age 3 with offset 5
			// gives 0-8, age 10 with offset 2 gives 8-12, offset 0 gives just 10, and age 0 or
			// below shows placeholder text.
			int ageOffset = leadInfo.getAgeOffset();
			int age = leadInfo.getAge();
			if (age <= 0) {
				clueAgeView.setText("未知");
			} else {
				if (ageOffset > 0) {
					if (age - ageOffset <= 0) {
						clueAgeView.setText("0-" + (ageOffset + age) + " 岁");
					} else {
						clueAgeView.setText(age - ageOffset + "-"
								+ (ageOffset + age) + " 岁");
					}
				} else {
					clueAgeView.setText(age + " 岁");
				}
			}
			clueHeightView
					.setText(leadInfo.getHeight() == 0 ? "未知" : leadInfo
							.getHeight() + " 厘米");
			clueWeightView
					.setText(leadInfo.getWeight() == 0 ? "未知" : leadInfo
							.getWeight() + " 公斤");
			// Unlike the help branch, the description is set as is, with no placeholder for null.
			clueLeftMessageView
					.setText(leadInfo.getDescription());
			cluePlaceView.setText(leadInfo.getAddress());
			if (LocationCache.isLocationValid()) {
				clueDistanceView.setText(DensityUtil.calculateDistance(
						leadInfo.getY(), leadInfo.getX(),
						LocationCache.getLongitude(),
						LocationCache.getLatitude()));
			} else {
				clueDistanceView.setText("无法获取当前位置");
			}
			clueCreateTimeView.setText(DateUtils.formatDateMinute(leadInfo
					.getHappenTime()));
			// The elapsed time counts from the publish time, while the time above shows the happen
			// time.
			cluePassedTimeView.setText(DateUtils.formatElapsed(leadInfo
					.getPublishTime()));
		}
		// refreshStatusViews may re-show the description editor, so it runs before the chat-page
		// check below, which has the last word on visibility.
		if (isOwner) {
			refreshStatusViews();
		}
		// The indicator count and the adapter both use the filtered list, so dots match pager
		// pages.
		pageIndicator.setCount(photoList.size());
		pageIndicator.selectDot(0);
		pictureAdapter = new SmallPictureAdapter(BrowseHelpInfoActivity.this,
				photoList, true);
		viewPager.setAdapter(pictureAdapter);
		// Coming from a chat hides the owner panel, the help button and the description editor
		// regardless of ownership.
		if (fromChatPage) {
			ownerLayout.setVisibility(View.GONE);
			provideHelpButton.setVisibility(View.GONE);
			if (infoType == TYPE_HELP) {
				lostDescriptionView.setVisibility(View.GONE);
			} else {
				clueDescriptionView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void initListeners() {
		// The adapter and views used here exist only when initViews and initData ran fully.
		if (isFinishing()) return;
		removeButton.setOnClickListener(new ActionClickListener());
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// pictureAdapter is created in initData, so that method must run before this one.
		pictureAdapter.setOnSmallPhotoClickListener(new PhotoItemClickListener());
		if (infoType == TYPE_HELP) {
			lostDescriptionView.setOnClickListener(new ActionClickListener());
		} else {
			clueDescriptionView.setOnClickListener(new ActionClickListener());
			clueLocationImage.setOnClickListener(new ActionClickListener());
		}
	}

	@Override
	protected void initTitleBar() {
		if (isFinishing()) return;
		// The help title includes the baby's name; both types get a share button bound to the
		// matching share listener.
		if(infoType == TYPE_HELP){
			setTitle("寻找" + helpInfo.getBabyInfo().getName());
			setRightImageButton(R.drawable.icon_baby_time_share_picture_small,
					new ShareHelpInfoListener(BrowseHelpInfoActivity.this));
		}else{
			setTitle("孩子找家");
			setRightImageButton(R.drawable.icon_baby_time_share_picture_small, new ShareLeadInfoListener(BrowseHelpInfoActivity.this));
		}
		setLeftImageButton(R.drawable.btn_back, new BrowseHelpInfoFinishListener(BrowseHelpInfoActivity.this));
	}

	/**
	 * Status 1 marks a revoked notice: its description can no longer be edited and the revoke
	 * button turns into a disabled revoked label; any other status shows an enabled revoke button.
	 */
	final void refreshStatusViews() {
		int status = 0;
		if (infoType == TYPE_HELP) {
			status = helpInfo.getStatus();
			lostDescriptionView.setVisibility(status == 1 ? View.GONE
					: View.VISIBLE);// 如果撤销了寻人启事，则不能修改寻人启事描述
		} else {
			status = leadInfo.getStatus();
			clueDescriptionView.setVisibility(status == 1 ? View.GONE
					: View.VISIBLE);// 如果撤销了寻人启事，则不能修改寻人启事描述
		}

		if (status == 1) {
			
			removeButton.setText("已撤销");
			removeButton.setEnabled(false);
		} else {
			removeButton.setText("撤销此条信息");
			removeButton.setEnabled(true);
		}
	}

	private class PhotoItemClickListener implements SmallPictureAdapter.OnSmallPhotoClickListener {
		@Override
		public void onSmallPhotoClick(View view, int position) {
			// Passes the whole bean plus the URL from photoUrls at the clicked pager position and
			// that position to the full-screen picture browser.
			intent = new Intent(BrowseHelpInfoActivity.this,
					BrowseBrowserPictureActivity.class);
			if (infoType == TYPE_HELP) {
				intent.putExtra(HELP_INFO_EXTRA, helpInfo);
				intent.putExtra(BrowseBrowserPictureActivity.infoTypeKey,
						"help");
			} else {
				intent.putExtra(LEAD_INFO_EXTRA, leadInfo);
				intent.putExtra(BrowseBrowserPictureActivity.infoTypeKey,
						"lead");
			}
			intent.putExtra("baby_pic_url",
					photoUrls[position]);
			intent.putExtra("baby_pic_position", position);
			startActivity(intent);
		}
	}

	/**
	 * One instance type serves the revoke button, both description editors and the lead's location
	 * icon, telling them apart by view id.
	 */
	class ActionClickListener implements View.OnClickListener {

		final BrowseHelpInfoActivity activity = BrowseHelpInfoActivity.this;

		private ActionClickListener() {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activity_browse_lost_baby_remove_this:
				// Revoking asks for confirmation first; the status change itself is done by
				// StatusToggleListener.
				showAlertDialog("确定撤销此条信息吗？",
						new StatusToggleListener(this));
				break;
			case R.id.activity_browse_lost_baby_info_description_edit:
				// The current text of the help description view seeds the editor; request code
				// 10008 routes its result back to onActivityResult.
				String describe = leftMessageView.getText().toString();
				intent = new Intent(BrowseHelpInfoActivity.this,
						PublicHelpInfoChangeDescribeActivity.class);
				intent.putExtra("describe", describe);
				startActivityForResult(intent, 10008);
				break;
			case R.id.activity_browse_clue_baby_info_description_edit:
				intent = new Intent(BrowseHelpInfoActivity.this,
						PublicHelpInfoChangeDescribeActivity.class);
				intent.putExtra("describe", clueLeftMessageView.getText().toString());
				startActivityForResult(intent, 10008);
				break;
			// Opens a map at the lead's coordinates, with Y sent as latitude and X as longitude,
			// and the lead's address.
			case R.id.activity_browse_clue_info_location:
				Intent mapIntent = new Intent(BrowseHelpInfoActivity.this,
						GroupChatBaiduMapDisplayActivity.class);
				mapIntent.putExtra("latitude",
						leadInfo.getY());
				mapIntent.putExtra("longitude",
						leadInfo.getX());
				mapIntent.putExtra("address",
						leadInfo.getAddress());
				startActivity(mapIntent);
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful editor result updates anything; a cancelled editor leaves the
		// description unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10008:
				String describeString = data.getStringExtra("describe");
				// A non-empty new description is sent to the help API or the lead API by infoType,
				// with a callback that receives the new text; an empty one only shows an error
				// toast.
				if (!StringValidator.isEmpty(describeString)) {

					if (infoType == TYPE_HELP) {
						HelpApi.updateHelpDescription(
								helpInfo.getId(),
								describeString,
								new HelpInfoCallback(BrowseHelpInfoActivity.this, describeString));
					} else {
						LeadApi.updateLeadDescription(
								leadInfo.getId(),
								describeString,
								new LeadInfoCallback(BrowseHelpInfoActivity.this, describeString));
					}
				} else {
					showToast("出现错误");
				}
				break;
			}

		}

		// Every result, including the editor's, is also offered to the UMeng SSO handler for its
		// request code so share logins can finish.
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * An event bus delivers ActionEvent here on the main thread; events carrying data reload the
	 * conversation list, which changes the screen only for owners.
	 */
	public void onEventMainThread(ActionEvent event) {
		if (event.getData() != null) {
			loadConversations();
		}
	}
}
