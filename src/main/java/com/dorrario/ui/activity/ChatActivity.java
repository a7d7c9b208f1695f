/*
 * Runs a one-to-one chat about a missing-child help post or a sighting lead, with a header card
 * for that post above the message list. initViews reads which kind of post the Intent carries and
 * sets the shared fields conversation, chatId and exactly one of helpInfo or leadInfo. initData
 * and the click handlers read those fields, so they must be set first. Text, voice, image and
 * location messages go out through ChatHelper, each tagged with the conversation's info id.
 * Message rows report clicks and long clicks back by their list index, stored in the view tag,
 * into the messages list.
 */
package com.dorrario.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.bus.event.GroupRemovedEvent;
import com.dorrario.common.date.DateUtils;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.bean.ConversationInfo;
import com.dorrario.data.bean.GridViewItem;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.bean.HelpLeadOwner;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.data.cache.ConversationCache;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.cache.LocationCache;
import com.dorrario.data.cache.MessageCache;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.sdk.im.ChatHelper;
import com.dorrario.ui.adapter.GridMenuAdapter;
import com.dorrario.ui.adapter.MessageAdapter;
import com.dorrario.ui.popup.RightTopMenuPopup;
import com.dorrario.ui.widget.AudioPlayer;
import com.dorrario.ui.widget.view.AudioRecordButton;
import com.dorrario.ui.widget.view.RefreshListView;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝求助和线索
 */
public class ChatActivity extends BaseActivity{
	
	/**
	 * Values for EXTRA_FROM; each tells initViews which type to read from EXTRA_DATA: a
	 * ConversationInfo, a HelpInfo or a LeadInfo.
	 */
	public static final int FROM_CONVERSATION = 0;
	public static final int FROM_HELP = 1;
	public static final int FROM_LEAD = 2;
	public static final String EXTRA_DATA = "data";
	public static final String EXTRA_FROM = "from";
	
	private View popupView;
	private Intent intent;
	private RightTopMenuPopup popupMenu;
	private RelativeLayout babyInfoLayout;
	private LinearLayout helpInfoLayout;
	private ImageView babyHeadImage;
	private TextView babyNameText;
	private TextView babyAgeText;
	private TextView babySexText;
	private TextView lostTimeText;
	private TextView lostLocationText;
	private TextView alreadyLostDayText;
	private TextView distanceText;
	private TextView clueOrHelpText;
	private TextView clueOrHelpTimeText;
	private HelpInfo helpInfo;
	private LeadInfo leadInfo;
	
	MessageAdapter messageAdapter;
	RefreshListView messageListView;
	TextView sendButton;
	ConversationInfo conversation;
	String chatId;
	List<EMMessage> messages;
	EditText inputEdit;
	
	private ImageView moreVoiceButton;
	private ImageView keyboardButton;
	private ImageView moreImageButton;
	/**
	 * Set when the camera is launched and read back in onActivityResult for request 10019, because
	 * the camera writes to this path rather than returning one.
	 */
	private File cameraFile;
	private GridView moreGrid;
	List<GridViewItem> gridItems ;
	private GridMenuAdapter gridAdapter;

	private AudioRecordButton recordButton;
	/**
	 * The voice indicator that is currently animating and its view. Tapping another voice message
	 * resets the old view before it takes over both fields.
	 */
	private AnimationDrawable playingAnimation;
	View playingView;
	/**
	 * Set when older messages are requested on pull-to-refresh; it is only written here.
	 */
	boolean loadingHistory;
	/**
	 * Keeps onResume and onPause from repeating their MessageCache and handler work when the
	 * lifecycle calls them more than once in a row.
	 */
	boolean resumed;
	Handler refreshHandler = new ChatHandler(this);
	

	@Override
	protected void onResume() {		
		super.onResume();
		// Runs once per resume: it marks the message cache as loaded and posts message 10009 to
		// the handler. onPause undoes the flag.
		if(!resumed){
			resumed = true;
			MessageCache.setLoaded(true);
			refreshHandler.sendEmptyMessage(10009);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (resumed) {
			MessageCache.setLoaded(false);
			resumed = false;
		}
		// Pauses voice playback whenever the screen leaves the foreground; onDestroy releases the
		// player entirely.
		AudioPlayer.pause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AudioPlayer.release();
	}
	
	/**
	 * 初始化布局
	 */
	@Override
	protected void initLayout(){
		setContentView(R.layout.activity_chat);
	}
	
	/**
	 * 初始化控件
	 */
	@Override
	protected void initViews(){
		// Initializes the map SDK with the application context rather than the activity.
		SDKInitializer.initialize(getApplicationContext());

		intent = getIntent();

		popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_group_chat_person_type, null);
		// Builds the top-right menu once here; showMorePopup only fills in its buttons and shows
		// it.
		popupMenu = new RightTopMenuPopup(popupView, DensityUtil.dpToPx(context, 100.0F), LinearLayout.LayoutParams.WRAP_CONTENT, true);

		babyInfoLayout = (RelativeLayout)findView(R.id.chat_baby_info);
		helpInfoLayout = (LinearLayout)findView(R.id.chat_baby_help_info);
		babyHeadImage = (ImageView)findView(R.id.chat_baby_head_image);
		babyNameText = (TextView)findView(R.id.chat_baby_name);
		babyAgeText = (TextView)findView(R.id.chat_baby_age);
		babySexText = (TextView)findView(R.id.chat_baby_sex);
		lostTimeText = (TextView)findView(R.id.chat_baby_lost_time);
		clueOrHelpTimeText = (TextView)findView(R.id.chat_baby_clue_or_help_time);
		clueOrHelpText = (TextView)findView(R.id.chat_baby_clue_or_help);
		lostLocationText = (TextView)findView(R.id.chat_baby_lost_location);
		alreadyLostDayText = (TextView)findView(R.id.chat_baby_already_lost_day);
		distanceText = (TextView)findView(R.id.chat_baby_distance);
		
		messageListView = (RefreshListView)findViewById(R.id.chat_refreshable_view);
		//消除滑动到尽头出现的蓝色的光
		messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			
		sendButton = (TextView)findViewById(R.id.chat_send);
		moreVoiceButton = (ImageView)findViewById(R.id.chat_more_voice);
		keyboardButton = (ImageView)findViewById(R.id.chat_soft_keyboard);
		moreImageButton = (ImageView)findViewById(R.id.chat_more_image);
		inputEdit = (EditText)findViewById(R.id.chat_content_text);
		moreGrid = (GridView)findViewById(R.id.chat_GridView);
	
		messages = new ArrayList<EMMessage>();
		gridItems = new ArrayList<GridViewItem>();
		
		recordButton = (AudioRecordButton)findViewById(R.id.btnRecord);
		
		// Defaults to FROM_CONVERSATION when the extra is missing.
		int from = intent.getIntExtra(EXTRA_FROM, FROM_CONVERSATION);
		switch (from) {
			case FROM_CONVERSATION:// 普通chat
				conversation  = (ConversationInfo) intent.getSerializableExtra(EXTRA_DATA);
				
				// A stored conversation keeps only the post's id, so the cached help post is tried
				// first and the lead is looked up only if no help matches.
				String infoId = conversation.getInfoId();
				helpInfo = DataCache.getHelp(infoId);
				if(helpInfo == null)
					leadInfo = DataCache.getLead(infoId);
				chatId = conversation.getEmName();
				break;
			case FROM_HELP:// 新建chat
				helpInfo = (HelpInfo) intent.getSerializableExtra(EXTRA_DATA);
				// chatId must be set before saveConversation, because that method looks up the
				// conversation by chatId plus the post id.
				chatId = helpInfo.getOwnerInfo().getEmName();
				saveConversation(helpInfo,null);
				break;
			case FROM_LEAD:// 线索
				leadInfo = (LeadInfo) intent.getSerializableExtra(EXTRA_DATA);
				chatId = leadInfo.getOwnerInfo().getEmName();
				saveConversation(null,leadInfo);
				break;
		}
	}
	
	/**
	 * Caches the post and finds or creates its conversation. The conversation id is the owner's
	 * chat name joined to the post id, so for owner "u1" and post "42" the id is "u1" followed by
	 * "42". Callers pass exactly one non-null argument; if both were given, the lead's id and
	 * owner would win. A newly created conversation is marked as a volunteer chat and saved to
	 * ConversationCache.
	 */
	private void saveConversation(HelpInfo helpInfo, LeadInfo leadInfo) {
		String cId = null;
		HelpLeadOwner ownerInfo = null;
		if(helpInfo != null){
			cId = helpInfo.getId();
			ownerInfo = helpInfo.getOwnerInfo();
			DataCache.saveHelp(helpInfo);
		}
		if(leadInfo != null){
			cId = leadInfo.getId();
			ownerInfo = leadInfo.getOwnerInfo();
			DataCache.saveLead(leadInfo);
		}
		// An existing conversation is reused, so opening the same post again does not create a
		// duplicate entry.
		conversation = ConversationCache.findConversationById(chatId+cId);
		if(conversation == null){
			conversation = new ConversationInfo();
			conversation.setId(ownerInfo.getEmName()+cId);
			conversation.setUserId(ownerInfo.getId());
			conversation.setName(ownerInfo.getName());
			conversation.setInfoId(cId);
			conversation.setVolunteer(true);
			conversation.setEmName(ownerInfo.getEmName());
			conversation.setAvatarUrl(ownerInfo.getAvatarUrl());
			ConversationCache.saveConversation(conversation);
		}
	}
	
	/**
	 * 加载数据
	 */
	@Override
	protected void initData(){
		// Grid positions 0, 1 and 2 become album, camera and location; MoreGridItemClickListener
		// switches on exactly these positions.
		gridItems.add(new GridViewItem("相册", R.drawable.icon_album,1));
		gridItems.add(new GridViewItem("拍照", R.drawable.icon_camera,1));
		gridItems.add(new GridViewItem("位置", R.drawable.icon_location,1));
		
		gridAdapter = new GridMenuAdapter(this, gridItems, R.layout.gridview_item);
		moreGrid.setAdapter(gridAdapter);
		
		messageAdapter = new MessageAdapter(this, messages, R.layout.adapter_chat_item);
		messageListView.setAdapter(messageAdapter);
		// Selects past the last item so the list starts scrolled to the bottom.
		messageListView.setSelection(messageAdapter.getCount());
		
		if(helpInfo != null){
			// Only the first photo of the post is shown in the header.
			StorageManager.getInstance().getBitmapUtils().display(babyHeadImage, ImageUrlHelper.getImageUrl(helpInfo.getPhotoList()[0]));
			babyNameText.setText(helpInfo.getBabyInfo().getName() + "(" + helpInfo.getBabyInfo().getNick() + ")");
			babySexText.setText(helpInfo.getBabyInfo().getSex());
			babyAgeText.setText(DateUtils.formatAge(helpInfo.getBabyInfo().getBirthDay()));
			lostTimeText.setText(DateUtils.formatChineseDate(helpInfo.getLostTime()));
			lostLocationText.setText(helpInfo.getLostPlace());
			if(LocationCache.isLocationValid()){
				// Shows the distance only when the cached device location is valid; otherwise it
				// shows a notice that the location is unavailable.
				distanceText.setText(DensityUtil.calculateDistance(helpInfo.getY(),helpInfo.getX(), LocationCache.getLongitude(),LocationCache.getLatitude()));
			}else{
				distanceText.setText("无法获取当前位置");
			}
			alreadyLostDayText.setText(DateUtils.formatElapsed(helpInfo.getLostTime()));
		}
		    
		if(leadInfo != null){
			// For a lead the help-only row is hidden and the labels are relabelled. The name view
			// then shows the sex, the sex view shows the age or age range, and the age view shows
			// the height.
			helpInfoLayout.setVisibility(View.GONE);
			clueOrHelpText.setText("线索描述：");
			clueOrHelpTimeText.setText("线索时间：");
			StorageManager.getInstance().getBitmapUtils().display(babyHeadImage, ImageUrlHelper.getImageUrl(leadInfo.getPhotoList()[0]));
			// When the sex is missing or undetermined, the age is zero or less and the height is
			// zero, the card shows only an "unknown" label.
			if((leadInfo.getSex() == null || leadInfo.getSex().equals("不确定")) && leadInfo.getAge() <= 0 && leadInfo.getHeight() == 0){
				babyNameText.setText("未知");
				babyNameText.setVisibility(View.VISIBLE);
				babySexText.setVisibility(View.GONE);
				babyAgeText.setVisibility(View.GONE);
			}else{
				if( leadInfo.getSex() != null && !leadInfo.getSex().equals("不确定")){
					babyNameText.setVisibility(View.VISIBLE);
					babyNameText.setText(leadInfo.getSex());
				}else{
					babyNameText.setVisibility(View.GONE);
				}
				 
				int offsetAge = leadInfo.getAgeOffset();
				int age = leadInfo.getAge();
				// Builds the age text from age and offset. For age 10 and offset 2 it gives
				// "8-12"; for age 3 and offset 5 the lower bound would be negative, so it gives
				// "0-8"; with no offset it gives "10" alone. An age of zero or less hides the
				// view.
				if(age <= 0){
					babySexText.setVisibility(View.GONE);
				}else{
					babySexText.setVisibility(View.VISIBLE);
					if(offsetAge > 0){
						if(age - offsetAge <= 0){
							babySexText.setText("0-" + (offsetAge+age) + "岁");
						}else{
							babySexText.setText((age - offsetAge) + "-" + (offsetAge+age) + "岁");
						}
					}else{
						babySexText.setText(age + "岁");
					}
				}
				
				int height = leadInfo.getHeight();
				// A height of zero means none was given, so the view is hidden.
				if(height == 0){
					babyAgeText.setVisibility(View.GONE);
				}else{
					babyAgeText.setVisibility(View.VISIBLE);
					babyAgeText.setText(height+"cm");
				}
			}			
			lostTimeText.setText(DateUtils.formatChineseDate(leadInfo.getHappenTime()));
			lostLocationText.setText(leadInfo.getDescription());
			if(LocationCache.isLocationValid()){
				distanceText.setText(DensityUtil.calculateDistance(leadInfo.getY(),leadInfo.getX(), LocationCache.getLongitude(),LocationCache.getLatitude()));
			}else{
				distanceText.setText("无法获取当前位置");
			}
		}

	}
	
	
	/**
	 * 加载监听
	 */
	@Override
	protected void initListeners(){
		babyInfoLayout.setOnClickListener(new ChatClickListener());
		moreVoiceButton.setOnClickListener(new ChatClickListener());
		moreImageButton.setOnClickListener(new ChatClickListener());		
		keyboardButton.setOnClickListener(new ChatClickListener());
		recordButton.setAudioRecordFinishListener(new RecordFinishListener());		
		sendButton.setOnClickListener(new ChatClickListener());
		inputEdit.setOnTouchListener(new InputTouchListener());
		
		// Pull-to-refresh on the message list loads older history.
		messageListView.setRefreshListenerWithTime(new HistoryRefreshListener(), "GroupChatActivity");
		messageAdapter.setLongClickCallback(new MessageItemLongClickListener());
		messageAdapter.setClickCallback(new MessageItemClickListener());
		moreGrid.setOnItemClickListener(new MoreGridItemClickListener());
		// The list shares the input's touch listener; the listener tells the two apart by view id.
		messageListView.setOnTouchListener(new InputTouchListener());
		messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {	
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	@Override
	protected void initTitleBar() {
		// Needs conversation, which initViews sets on every path.
		setTitle(conversation.getName());
		setLeftImageButton(R.drawable.btn_back, new ChatFinishListener(this));
		setRightImageButton(R.drawable.icon_browse_more, new ChatOptionsListener(this));	
	}
	
	class ChatClickListener implements View.OnClickListener {
		final ChatActivity activity = ChatActivity.this;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.chat_baby_info:
				Intent intent = new Intent(context,BrowseHelpInfoActivity.class);
				intent.putExtra("isFromChatPage", true);
				// The detail screen receives whichever post this chat is about, helpInfo taking
				// priority, and is told it was opened from a chat.
				if(helpInfo != null){
					intent.putExtra("browse_baby_info_type", BrowseHelpInfoActivity.TYPE_HELP);
					intent.putExtra("babyHelpInfo", helpInfo);
				}else{
					intent.putExtra("browse_baby_info_type", BrowseHelpInfoActivity.TYPE_LEAD);
					intent.putExtra("babyClueInfo",leadInfo);
				}
				startActivity(intent);
				break;
			case R.id.chat_more_voice:
				// Switches to voice mode: the record button replaces the text box and send button,
				// the keyboard button replaces the voice button, and the list scrolls to its end.
				hideKeyboard();
				moreVoiceButton.setVisibility(View.GONE);
				moreGrid.setVisibility(View.GONE);
				keyboardButton.setVisibility(View.VISIBLE);
				recordButton.setVisibility(View.VISIBLE);				
				sendButton.setVisibility(View.GONE);
				inputEdit.setVisibility(View.GONE);
				messageListView.setSelection(messages.size());
				break;
			case R.id.chat_soft_keyboard:
				switchToTextInput();
				break;
			case R.id.chat_more_image:
				hideKeyboard();				
				moreGrid.setVisibility(View.VISIBLE);
				// The scroll runnable runs 100 ms later, after the grid has been made visible.
				refreshHandler.postDelayed(new ChatRefreshScrollRunnable(this),100);
				break;
			case R.id.chat_send:
				String content = inputEdit.getText().toString().trim();
				// Input is trimmed, so whitespace-only text is never sent; the box is cleared only
				// after a send.
				if (!"".equals(content)) {
					ChatHelper.getInstance().sendText(chatId, content,conversation.getInfoId());
					inputEdit.setText("");
				}
				break;
			}
		}
	}
	
	class InputTouchListener implements View.OnTouchListener {
		final ChatActivity activity = ChatActivity.this;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false on every path, so the edit text and list still do their own touch
			// handling (focus, scrolling) after these visibility changes.
			switch (v.getId()) {
			case R.id.chat_content_text:
				moreGrid.setVisibility(View.GONE);
				babyInfoLayout.setVisibility(View.GONE);
				// Tapping the input hides the grid and header card, then scrolls 300 ms later.
				refreshHandler.postDelayed(new ChatHistoryScrollRunnable(this),300);
				break;
			case R.id.chat_refreshable_view :
				moreGrid.setVisibility(View.GONE);
				hideKeyboard();
				// Tapping the message list brings the header card back and hides both the keyboard
				// and the grid.
				babyInfoLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			return false;
		}
	}
	
	/**
	 * 实现下拉刷新回调
	 * 
	 */
	private class HistoryRefreshListener implements RefreshListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			// Requests 5 messages older than the oldest one in the list, using its id as the
			// starting point. With no messages it only shows a toast. The refresh spinner is
			// stopped right away either way.
			if(messages.size() != 0 && messages != null){
				String startMsgId = messages.get(0).getMsgId();
				ChatHelper.getInstance().loadMoreMessages(chatId,startMsgId,5);
				loadingHistory = true;
			}else{
				showToast("没有历史记录了");
			}
			messageListView.stopRefresh();
		}
			
		@Override
		public void onLoadMore() {

		}

	}
		
	/**
	 * Restores text mode, the reverse of the voice-button branch, and scrolls 300 ms later.
	 */
	private void switchToTextInput() {
		babyInfoLayout.setVisibility(View.GONE);
		showKeyboard();
		inputEdit.setVisibility(View.VISIBLE);
		moreVoiceButton.setVisibility(View.VISIBLE);
		moreGrid.setVisibility(View.GONE);
		keyboardButton.setVisibility(View.GONE);
		recordButton.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
		inputEdit.requestFocus();
		
		refreshHandler.postDelayed(new ChatScrollRunnable(this),300);
	}
	
	private class MoreGridItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			switch (position) {
			case 0:
				// Request codes 10020 (album), 10019 (camera) and 10021 (location) must match the
				// cases in onActivityResult.
				Intent Picture = new Intent("android.intent.action.PICK", null);
				Picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(Picture, 10020);// 图库回调上传
				break;
			case 1:
				Intent intent = new Intent();
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				// The file name is the current time in milliseconds, for example 1700000000000.jpg
				// in the external storage root. The file is named before the storage check, but
				// the camera starts only when storage is mounted.
				cameraFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
				if ("mounted".equals(Environment.getExternalStorageState())) {
					startActivityForResult(intent, 10019);// 相机回调上传
				} else {
					showToast("SD Card Error! Please check it!");
				}
				break;
			case 2:
				Intent Location = new Intent(ChatActivity.this,GroupChatBaiduMapActivity.class);
				startActivityForResult(Location, 10021);// 定位回调上传
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		Intent intent = new Intent();
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10019://相机回调上传
				// A captured or picked image is not sent here. It is handed to a preview screen
				// along with the chat id and info id.
				intent.setClass(this, GroupChatBrowsePictureActivity.class);
				intent.putExtra("chat_imageUrl", cameraFile.getAbsolutePath());
				intent.putExtra("groupId", chatId);
				intent.putExtra("infoId", conversation.getInfoId());
				startActivity(intent);
				break;
			case 10020://图库回调上传
				String path = null;
				Uri uri = data.getData();
				// Content URIs are resolved to a file path through the DATA column. The cursor is
				// closed before the path is checked. A null path or the literal text "null" counts
				// as not found.
				Cursor cursor = getContentResolver().query(uri,null, null, null, null);
				if (cursor != null) {
					int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (cursor.moveToFirst() && index >= 0) {
						path = cursor.getString(index);
					}
					cursor.close();
					if (path == null || path.equals("null")) {
						showToast("没有找到图片");
						return;
					}
				} else {
					// When the resolver returns no cursor, the URI's path is treated as a file
					// path and must exist.
					File file = new File(uri.getPath());
					if (!file.exists()) {
						showToast("没有找到图片");
						return;
					}
					path = file.getAbsolutePath();
				}
				intent.setClass(this, GroupChatBrowsePictureActivity.class);
				intent.putExtra("chat_imageUrl", path);
				intent.putExtra("groupId", chatId);
				intent.putExtra("infoId", conversation.getInfoId());
				startActivity(intent);
				break;
			case 10021:				
				double latitude =data.getDoubleExtra("latitude", 0.0);
				double longitude =data.getDoubleExtra("longitude", 0.0);
				String address = data.getStringExtra("address");
				
				// The place name and address are joined with "#", so name "Park" and address "1
				// Main St" are sent as "Park#1 Main St". Missing coordinates default to 0.0.
				address = data.getStringExtra("name") + "#"+ address;
				ChatHelper.getInstance().sendLocation(chatId, address, latitude, longitude,conversation.getInfoId());
				break;
			}
		}
	}
	
	private class MessageItemLongClickListener implements MessageAdapter.OnLongClickCallback{

		@Override
		public void onMessageLongClick(View child) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Pattern {0, 101} with repeat -1 vibrates once for 101 ms with no delay.
			vibrator.vibrate(new long[] { 0, 101 }, -1);
			// 长按item以后，显示在中间
			showMessageMenu(child);
		}
		
	}
	
	class RecordFinishListener implements AudioRecordButton.AudioRecordFinishListener {

		@Override
		public void onRecordFinished(float seconds, String filePath) {
			ChatHelper.getInstance().sendVoice(chatId, filePath,(int) (seconds),conversation.getInfoId());
		}
	}
	
	class MessageItemClickListener implements MessageAdapter.OnClickCallback{
		final ChatActivity activity = ChatActivity.this;

		@Override
		public void onMessageClick(View view) {
			switch (view.getId()) {
			case R.id.chat_send_resend:
				// The row index comes from the view tag; it is copied into a final local so the
				// dialog callback can pass it to resendMessage.
				final int index = (Integer)view.getTag();
				AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
				builder.setMessage("重新发送");
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ChatHelper.getInstance().resendMessage(chatId,index);
						}
					});
				builder.show();
				break;
			case R.id.chat_received_picture://接收图片
				Intent receivePictureIntent = new Intent(ChatActivity.this,BrowsePictureActivity.class);
				// Received images open from their remote URL, while sent images open from their
				// local file.
				ImageMessageBody receiveBody = (ImageMessageBody) messages.get((Integer) view.getTag()).getBody();
				receivePictureIntent.setData(Uri.parse(receiveBody.getRemoteUrl()));
				startActivity(receivePictureIntent);
				break;
			case R.id.chat_send_picture://发送图片
				Intent sendPictureIntent = new Intent(ChatActivity.this,BrowsePictureActivity.class);
				ImageMessageBody sendBody = (ImageMessageBody) messages.get((Integer) view.getTag()).getBody();
				sendPictureIntent.setData(Uri.parse(sendBody.getLocalUrl()));
				startActivity(sendPictureIntent);
				break;
			case R.id.chat_received_layoutLength://接收语音播放//消息类型语音
				// Resets the previously playing indicator to its static frame before starting the
				// new one, so only one animates at a time.
				if (playingAnimation != null) {
					playingView.setBackgroundResource(R.drawable.icon_voice_receive_anim_3);
					playingView = null;
				}
				playingView = view.findViewById(R.id.chat_received_voiceAnim);
				playingView.setBackgroundResource(R.drawable.anim_receive_play_audio);
				playingAnimation = (AnimationDrawable) playingView.getBackground();
				playingAnimation.start();
				
				VoiceMessageBody body = (VoiceMessageBody) messages.get((Integer) view.getTag()).getBody();
				// Received voice plays from the remote URL. On completion the callback stops
				// whatever playingAnimation holds at that moment and resets the current view.
				AudioPlayer.play(body.getRemoteUrl(), new MediaPlayer.OnCompletionListener() {//执行播放
							@Override
							public void onCompletion(MediaPlayer mp) {
								playingAnimation.stop();
								if (playingView != null) {
									playingView.setBackgroundResource(R.drawable.icon_voice_receive_anim_3);
								}
							}
						});
				break;
			case R.id.chat_send_layoutLength://发送语音播放//消息类型语音
				if (playingAnimation != null) {
					playingView.setBackgroundResource(R.drawable.icon_voice_send_anim_3);
					playingView = null;
				}
				playingView = view.findViewById(R.id.chat_send_voiceAnim);
				playingView.setBackgroundResource(R.drawable.anim_send_play_audio);
				playingAnimation = (AnimationDrawable) playingView.getBackground();
				playingAnimation.start();
				
				VoiceMessageBody body2 = (VoiceMessageBody) messages.get((Integer) view.getTag()).getBody();
				// Sent voice plays from the local file, with the same completion handling but
				// using the sent-side static frame.
				AudioPlayer.play(body2.getLocalUrl(),new MediaPlayer.OnCompletionListener() {//执行播放
							@Override
							public void onCompletion(MediaPlayer mp) {
								playingAnimation.stop();
								if (playingView != null) {
									playingView.setBackgroundResource(R.drawable.icon_voice_send_anim_3);
								}
							}
						});
				break;
			case R.id.chat_received_layoutLocation://接收定位//消息类型定位
				// Received and sent locations both open the map display screen with latitude,
				// longitude and address.
				LocationMessageBody locBody = (LocationMessageBody) messages.get((Integer) view.getTag()).getBody();
				Intent i = new Intent(ChatActivity.this,GroupChatBaiduMapDisplayActivity.class);
				i.putExtra("latitude", locBody.getLatitude());
				i.putExtra("longitude", locBody.getLongitude());
				i.putExtra("address", locBody.getAddress());
				startActivity(i);
				break;
			case R.id.chat_send_layoutLocation://发送定位//消息类型定位
				LocationMessageBody locBody2 = (LocationMessageBody) messages.get((Integer) view.getTag()).getBody();
				Intent locIntent = new Intent(ChatActivity.this,GroupChatBaiduMapDisplayActivity.class);
				locIntent.putExtra("latitude", locBody2.getLatitude());
				locIntent.putExtra("longitude", locBody2.getLongitude());
				locIntent.putExtra("address", locBody2.getAddress());
				startActivity(locIntent);
				break;
			}
		}
		
	}
	
	/**
	 * Shows the long-press menu centred above the pressed row. For a row at x=100 that is 200 px
	 * wide, with a popup 80 px wide, the popup's left edge is 100+100-40=160. Its top is the row's
	 * top minus the popup's measured height. The menu's only wired button passes the row index to
	 * ChatRemoveMessageListener.
	 */
	private void showMessageMenu(View item) {
		final int index = (Integer) item.getTag();
		
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_group_chat, null);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		PopupWindow popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent background drawable is set on the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

		// The popup is measured before it is shown, so its size is known for centring.
		contentView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
		int width = contentView.getMeasuredWidth();
		int height = contentView.getMeasuredHeight();
		
		int[] location = new int[2];
		item.getLocationOnScreen(location);
		popupWindow.showAtLocation(item,Gravity.NO_GRAVITY, location[0] + item.getWidth() / 2 - width / 2,location[1] - height);
		popupWindow.update();
		
		contentView.findViewById(R.id.tv_copy_txt).setOnClickListener(new ChatRemoveMessageListener(this,index,popupWindow));
	}

	class ChatPopupListener implements RightTopMenuPopup.ButtonClickListener {
		final ChatActivity activity = ChatActivity.this;

		@Override
		public void onButtonClick(TextView textView) {
			switch (textView.getId()) {
				case R.id.popup_right_top_btn_text1:
					// Toggles the follow flag, which drives the first button's highlight in
					// showMorePopup, and saves it to the cache.
					conversation.setFollow(!conversation.isFollow());
					ConversationCache.updateConversation(conversation);
					break;
				case R.id.popup_right_top_btn_text2:
					String alertTitle = null;
					// The confirm text depends on whether the other user is already blacklisted,
					// so the same button either blocks or unblocks.
					alertTitle = DataCache.isBlacklisted(conversation.getUserId()) ? "是否取消屏蔽该用户？"
								: "是否确定屏蔽该用户?";
							
					showAlertDialog(alertTitle, new BlockToggleListener(this));
					break;
				case R.id.popup_right_top_btn_text5:
					showAlertDialog("是否确定举报该用户?", new ReportListener(this));
					break;
			}
			// Dismisses the menu after every button, including ids that no case handles.
			popupMenu.dismiss();
		}
	}
	
	final void showMorePopup() {
		// The x offset of -145 is in raw pixels, while the y offset is 5 dp converted to pixels.
		popupMenu.showAsDropDown(findViewById(R.id.right_title_image),-145, DensityUtil.dpToPx(context, 5.0F));
		// Three buttons: follow, block and report. The first two are drawn in the highlight colour
		// when the conversation is followed or the user is blacklisted. Report always uses the
		// default colour.
		popupMenu.showButtons(3, new String[]{"置顶","屏蔽","举报"},new int[]{conversation.isFollow()?R.color.color_f98425:R.color.color_858e99,
																			 DataCache.isBlacklisted(conversation.getUserId())?R.color.color_f98425:R.color.color_858e99,
																			 R.color.color_858e99});
		popupMenu.setButtonClickListener(new ChatPopupListener());
	}

	/**
	 * Shows a toast saying the user was removed from the group, then closes the chat.
	 */
	public void onEventMainThread(GroupRemovedEvent event) {
		showToast("您已被踢出圈子");
        finish();
	}	
	
}
