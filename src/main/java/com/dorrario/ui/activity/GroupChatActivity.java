/*
 * Runs one chat screen that serves either a group conversation or a one-to-one conversation about
 * a help request or a clue, chosen by the chat_type extra. initViews reads the launch extras and
 * finds the views, initData fills the attachment grid, the message adapter and the header card,
 * and initListeners wires the input bar, list and menus, so later steps rely on fields set by
 * earlier ones. Text, voice and location input goes out through ChatHelper, while pictures first
 * go to a preview screen together with chatTargetId. messageList is the list given to
 * ChatMessageAdapter, and the click handlers find a message by the position stored in the tapped
 * view's tag.
 */
package com.dorrario.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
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
import com.dorrario.data.bean.GridViewItem;
import com.dorrario.data.bean.GroupInfo;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.bean.HelpLeadUserInfo;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.cache.GroupCache;
import com.dorrario.data.cache.LocationCache;
import com.dorrario.data.cache.MessageCache;
import com.dorrario.data.cache.UserFollowDao;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.sdk.im.ChatHelper;
import com.dorrario.ui.adapter.ChatMessageAdapter;
import com.dorrario.ui.adapter.GridMenuAdapter;
import com.dorrario.ui.popup.RightTopMenuPopup;
import com.dorrario.ui.widget.AudioPlayer;
import com.dorrario.ui.widget.view.AudioRecordButton;
import com.dorrario.ui.widget.view.RefreshListView;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupChatActivity extends BaseActivity {


    /**
     * Distinct request codes let onActivityResult tell the camera, gallery and map results apart;
     * each one is passed to exactly one startActivityForResult call in MoreMenuItemClickListener.
     */
    private static final int REQ_TAKE_PICTURE = 10019;
    private static final int REQ_SELECT_PICTURE = 10020;
    private static final int REQ_SELECT_LOCATION = 10021;

    RefreshListView chatListView;
    private GridView moreGridView;
    ChatMessageAdapter messageAdapter;
    private GridMenuAdapter moreMenuAdapter;
    TextView sendButton;

    private ImageView moreVoiceButton;
    private ImageView moreImageButton;
    private ImageView softKeyboardButton;

    EditText inputEditText;
    View playingVoiceView;
    private AudioRecordButton audioRecordButton;
    private LinearLayout helpInfoLayout;
    /**
     * Holds the chat_type extra; the code compares it with group_type and person_clue_type, and
     * any other value is handled as a help-request chat. It is dereferenced without a null check
     * in onResume, initViews, initData and initTitleBar, so the extra has to be present.
     */
    String chatType;

    /*****group_type******/
    private GroupInfo groupInfo;

    /**
     * Read from the id extra for every chat type; onResume and onEventMainThread look it up in
     * GroupCache.
     */
    private String groupId;


    private RelativeLayout babyInfoLayout;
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
    HelpLeadUserInfo personInfo;

    /**
     * Runs the delayed scroll runnables and receives the message that onResume sends on coming to
     * the foreground.
     */
    Handler handler = new RefreshHandler(this);
    /**
     * Conversation id given to ChatHelper for every send and history load; for group chats it is
     * the group's EM id taken from GroupCache.
     */
    String chatTargetId;


    /**
     * Assigned just before the camera is launched; onActivityResult takes the photo path from this
     * field rather than from the result intent.
     */
    private File photoFile;
    /**
     * Guards onResume and onPause so MessageCache's loaded flag and the foreground message change
     * only on a real switch of state.
     */
    boolean inForeground;
    /**
     * Set to true once older messages have been requested; nothing in this class sets it back to
     * false.
     */
    boolean loadingHistory;
    /**
     * Animation of the voice bubble last started; once set it stays non-null, so every later voice
     * tap first resets playingVoiceView to its static icon.
     */
    private AnimationDrawable voiceAnimation;
    List<EMMessage> messageList;
    List<GridViewItem> gridItems;
    /*****LostClueHelp*******/
    private String helpClueId;
    private RightTopMenuPopup moreWindow;
    private View popupContentView;


    @Override
    protected void onResume() {
        super.onResume();
        if (!inForeground) {
            inForeground = true;
            MessageCache.setLoaded(true);
            // An empty message with what 10009 goes to RefreshHandler each time the screen returns
            // to the foreground.
            handler.sendEmptyMessage(10009);
        }

        // Rereading the name from GroupCache on every resume picks up a change made while this
        // screen was hidden, which the title set once in initTitleBar would miss.
        if (chatType.equals("group_type")) {
            setTitle(GroupCache.findGroupById(groupId).getName());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (inForeground) {
            MessageCache.setLoaded(false);
            inForeground = false;
        }
        // Playback is paused whenever the screen leaves the foreground, whatever the state of
        // inForeground.
        AudioPlayer.pause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AudioPlayer is used through static calls, so its resources are released when this screen
        // is destroyed.
        AudioPlayer.release();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_chat);


    }

    private Context context;


    Intent intent;

    @Override

    protected void initViews() {
        // Extras are read before any views because chatType decides which data object is loaded
        // and where chatTargetId comes from.
        context = this;
        intent = getIntent();

        /****获取传来的id和聊天的类型，人和群组************/
        groupId = intent.getStringExtra("id");
        chatType = intent.getStringExtra("chat_type");


        if (chatType.equals("group_type")) {

            // For a group, the cached GroupInfo supplies the EM group id that every send and
            // history load uses.
            groupInfo = GroupCache.findGroupById(groupId);
            chatTargetId = groupInfo.getEmGroupId();

        } else {
            if (chatType.equals("person_clue_type")) {
                // The same browse_member extra holds a LeadInfo for clue chats and a HelpInfo
                // otherwise, so only one of leadInfo and helpInfo is set; that choice decides
                // which header branch initData fills.
                leadInfo = (LeadInfo) intent.getSerializableExtra("browse_member");

            } else {
                helpInfo = (HelpInfo) intent.getSerializableExtra("browse_member");

            }

            // chatTargetId and helpClueId are assigned only when personInfo is non-null at this
            // point.
            if (personInfo != null) {
                chatTargetId = personInfo.getEmName();
                helpClueId = intent.getStringExtra("helpClueId");

            }

        }

        popupContentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_group_chat_person_type, null);
        // The top-right menu is 100 dp wide and wraps its height; showPopupMenu fills in its
        // buttons each time it opens.
        moreWindow = new RightTopMenuPopup(popupContentView, DensityUtil.dpToPx(context, 100.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);


        babyInfoLayout = (RelativeLayout) findView(R.id.chat_baby_info);
        helpInfoLayout = (LinearLayout) findView(R.id.chat_baby_help_info);

        babyHeadImage = (ImageView) findView(R.id.chat_baby_head_image);
        babyNameText = (TextView) findView(R.id.chat_baby_name);
        babyAgeText = (TextView) findView(R.id.chat_baby_age);
        babySexText = (TextView) findView(R.id.chat_baby_sex);
        lostTimeText = (TextView) findView(R.id.chat_baby_lost_time);
        clueOrHelpTimeText = (TextView) findView(R.id.chat_baby_clue_or_help_time);
        clueOrHelpText = (TextView) findView(R.id.chat_baby_clue_or_help);
        lostLocationText = (TextView) findView(R.id.chat_baby_lost_location);
        alreadyLostDayText = (TextView) findView(R.id.chat_baby_already_lost_day);
        distanceText = (TextView) findView(R.id.chat_baby_distance);

        chatListView = (RefreshListView) findViewById(R.id.chat_refreshable_view);
        chatListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        sendButton = (TextView) findViewById(R.id.chat_send);
        moreVoiceButton = (ImageView) findViewById(R.id.chat_more_voice);
        softKeyboardButton = (ImageView) findViewById(R.id.chat_soft_keyboard);
        moreImageButton = (ImageView) findViewById(R.id.chat_more_image);
        inputEditText = (EditText) findViewById(R.id.chat_content_text);
        moreGridView = (GridView) findViewById(R.id.chat_GridView);

        // Both lists are created here, before initData hands them to their adapters.
        messageList = new ArrayList<>();
        gridItems = new ArrayList<>();
        audioRecordButton = (AudioRecordButton) findViewById(R.id.btnRecord);
    }

    @Override
    protected void initData() {
        // Grid order matters: MoreMenuItemClickListener switches on position, so 0 opens the
        // gallery, 1 the camera and 2 the location picker.
        gridItems.add(new GridViewItem("相册", R.drawable.icon_album, 1));
        gridItems.add(new GridViewItem("拍照", R.drawable.icon_camera, 1));
        gridItems.add(new GridViewItem("位置", R.drawable.icon_location, 1));
        moreMenuAdapter = new GridMenuAdapter(this, gridItems, R.layout.gridview_item);
        moreGridView.setAdapter(moreMenuAdapter);

        messageAdapter = new ChatMessageAdapter(this, messageList, R.layout.adapter_chat_item);
        chatListView.setAdapter(messageAdapter);
        // Selecting the position equal to the count, one past the last index, scrolls the list to
        // its end.
        chatListView.setSelection(messageAdapter.getCount());

        // Non-group chats hand the chat partner's info to the adapter.
        if (!chatType.equals("group_type")) {
            messageAdapter.setHelpLeadUserInfo(personInfo);

        }


        if (helpInfo != null) {
            // Only the first entry of the photo list is shown, so the list needs at least one
            // entry.
            StorageManager.getInstance().getBitmapUtils().display(babyHeadImage, ImageUrlHelper.getImageUrl(helpInfo.getPhotoList()[0]));
            babyNameText.setText(helpInfo.getBabyInfo().getName() + "(" + helpInfo.getBabyInfo().getNick() + ")");
            babySexText.setText(helpInfo.getBabyInfo().getSex());
            babyAgeText.setText(DateUtils.formatAge(helpInfo.getBabyInfo().getBirthDay()));
            lostTimeText.setText(DateUtils.formatChineseDate(helpInfo.getLostTime()));
            lostLocationText.setText(helpInfo.getLostPlace());

            // Distance is computed only when LocationCache reports a valid fix; otherwise a fixed
            // notice takes its place.
            if (LocationCache.isLocationValid()) {
                distanceText.setText(DensityUtil.calculateDistance(helpInfo.getY(), helpInfo.getX(), LocationCache.getLongitude(), LocationCache.getLatitude()));
            } else {
                distanceText.setText("无法获取当前位置");
            }
            // Shows how long the child has been lost, counted from the same lost time shown above.
            alreadyLostDayText.setText(DateUtils.formatElapsed(helpInfo.getLostTime()));
        }

        if (leadInfo != null) {
            // For clues the help-only section is hidden and both labels switch to clue wording.
            // The header views are reused: the name view shows sex, the sex view shows the age
            // range and the age view shows height.
            helpInfoLayout.setVisibility(View.GONE);
            clueOrHelpText.setText("线索描述：");
            clueOrHelpTimeText.setText("线索时间：");
            StorageManager.getInstance().getBitmapUtils().display(babyHeadImage, ImageUrlHelper.getImageUrl(leadInfo.getPhotoList()[0]));
            babyNameText.setText(leadInfo.getSex() == null ? "未知" : leadInfo.getSex());

            int age = leadInfo.getAge();
            int ageOffset = leadInfo.getAgeOffset();
            // Age 0 or below shows unknown. With an offset the range is age minus offset to age
            // plus offset, floored at 0: age 5 and offset 2 give 3-7岁, age 2 and offset 3 give
            // 0-5岁. Without an offset, age 5 gives 5岁.
            if (age <= 0) {
                babySexText.setText("未知");
            } else if (ageOffset > 0) {
                if (age - ageOffset <= 0) {
                    babySexText.setText("0-" + (age + ageOffset) + "岁");
                } else {
                    babySexText.setText((age - ageOffset) + "-" + (age + ageOffset) + "岁");
                }

            } else {
                babySexText.setText(age + "岁");
            }

            // A height of 0 is shown as unknown; any other value is shown as the bare number with
            // no unit.
            babyAgeText.setText(leadInfo.getHeight() == 0 ? "未知" : leadInfo.getHeight() + "");


            lostTimeText.setText(DateUtils.formatChineseDate(leadInfo.getHappenTime()));
            // The location line carries the clue's description.
            lostLocationText.setText(leadInfo.getDescription());

            if (LocationCache.isLocationValid()) {
                distanceText.setText(DensityUtil.calculateDistance(leadInfo.getY(), leadInfo.getX(), LocationCache.getLongitude(), LocationCache.getLatitude()));
            } else {
                distanceText.setText("无法获取当前位置");
            }
        }


    }

    @Override
    protected void initListeners() {
        // Each InputBarClickListener switches on the view id, so every instance can serve any of
        // the four input-bar buttons.
        moreVoiceButton.setOnClickListener(new InputBarClickListener());
        moreImageButton.setOnClickListener(new InputBarClickListener());
        softKeyboardButton.setOnClickListener(new InputBarClickListener());
        audioRecordButton.setAudioRecordFinishListener(new AudioRecordFinishListener());
        sendButton.setOnClickListener(new InputBarClickListener());
        inputEditText.setOnTouchListener(new ChatTouchListener());

        chatListView.setRefreshListenerWithTime(new RefreshListener(), "GroupChatActivity");
        messageAdapter.setContentLongClickCallback(new MessageLongClickListener());
        messageAdapter.setContentClickCallback(new MessageItemClickListener());
        moreGridView.setOnItemClickListener(new MoreMenuItemClickListener());
        // The list and the text box share the listener type, which tells them apart by view id.
        chatListView.setOnTouchListener(new ChatTouchListener());
        chatListView.setOnScrollListener(new ChatScrollListener(this));
    }

    @Override
    protected void initTitleBar() {
        String title = "";
        int right = R.drawable.icon_browse_more;
        if (chatType.equals("group_type")) {
            if (groupInfo != null) {
                title = groupInfo.getName();
                if (groupInfo.getMark() == 0) {

                    // The activity's own launch intent is retargeted here, keeping its extras:
                    // mark 0 picks GroupChatMineSetActivity and any other mark
                    // GroupChatJoinedSetActivity. If groupInfo is null the intent is left
                    // unchanged.
                    intent.setClass(this, GroupChatMineSetActivity.class);

                } else {
                    intent.setClass(this, GroupChatJoinedSetActivity.class);

                }

            }
            // Group chats always get the settings icon; other chats keep the more icon and take
            // their title from the name extra, empty when the extra is absent.
            right = R.drawable.icon_set;

        } else {
            if (intent.getStringExtra("name") == null) {
                title = "";
            } else {
                title = intent.getStringExtra("name");
            }
        }


        setTitle(title);
        setLeftImageButton(R.drawable.btn_back, new FinishClickListener(this));
        setRightImageButton(right, new ChatOptionClickListener(this));

    }

    /**
     * 显示PopupMenu
     */
    final void showPopupMenu() {

        // The menu drops below the title bar's right image, moved 145 px left and 5 dp down.
        moreWindow.showAsDropDown(findViewById(R.id.right_title_image), -145, DensityUtil.dpToPx(context, 5.0F));

        // publicOrMember defaults to true, so only an explicit false gives the three-button
        // layout, where orange marks an active state: the first button when personInfo is
        // followed, the second when its id is on DataCache's blacklist.
        if (!intent.getBooleanExtra("publicOrMember", true)) {
            moreWindow.showButtons(3, new String[]{"置顶", "屏蔽", "举报"}, new int[]{
                    personInfo.isFollow() ? R.color.color_f98425 : R.color.color_858e99,
                    DataCache.isBlacklisted(personInfo.getId()) ? R.color.color_f98425 : R.color.color_858e99,
                    R.color.color_858e99});
        } else {
            // In the two-button layout the first label follows the current follow state and the
            // report button is always orange.
            if (personInfo.isFollow()) {
                moreWindow.showButtons(2, new String[]{"取消关注", "举报此人"}, new int[]{
                        R.color.color_858e99,
                        R.color.color_f98425});
            } else {
                moreWindow.showButtons(2, new String[]{"关注该对话", "举报此人"}, new int[]{
                        R.color.color_858e99,
                        R.color.color_f98425
                });
            }

        }
        // The click listener is set again after the buttons are rebuilt on every open.
        moreWindow.setButtonClickListener(new PopupItemClickListener());
    }

    /**
     * Handles taps on the top-right menu; every tap, whether or not its id matches a case,
     * dismisses the menu afterwards.
     */
    class PopupItemClickListener implements RightTopMenuPopup.ButtonClickListener {
        final GroupChatActivity activity = GroupChatActivity.this;
        @Override
        public void onButtonClick(TextView btnTextView) {
            switch (btnTextView.getId()) {
                /**
                 * 第一个按钮：取消关注/关注该对话
                 */
                case R.id.popup_right_top_btn_text1:
                    /** 关注 */
                    UserFollowDao.setFollowing(
                            !personInfo.isFollow(),
                            helpClueId,
                            personInfo.getId()
                    );
                    // The DAO receives the inverted flag first and the local flag is flipped after
                    // it, so both end with the same new state; flipping first would store the old
                    // state instead.
                    personInfo.setFollow(!personInfo.isFollow());

                    break;
                /**
                 * 第二个按钮：屏蔽
                 */
                case R.id.popup_right_top_btn_text2:
                    // Blocking and reporting only ask for confirmation here; the action itself is
                    // left to the listener passed with the dialog.
                    showAlertDialog("是否确定屏蔽该用户?", new BlockClickListener(this));
                    break;
                /** 第三个按钮：举报 */
                case R.id.popup_right_top_btn_text5:
                    showAlertDialog("是否确定举报该用户?", new ReportClickListener(this));
                    break;
                default:
                    break;
            }
            moreWindow.dismiss();
        }

    }

    private class RefreshListener implements RefreshListView.OnRefreshListener {

        @Override
        public void onRefresh() {
            if (messageList.size() != 0 && messageList != null) {
                // History is paged backwards from the oldest loaded message at index 0, five at a
                // time: with messages m1 to m20 on screen, the request asks for the five before
                // m1.
                EMMessage message = messageList.get(0);
                ChatHelper.getInstance().loadMoreMessages(chatTargetId, message.getMsgId(), 5);
                loadingHistory = true;
            } else {
                showToast("没有历史记录了");
            }

            // stopRefresh runs on both paths, right after the request is issued rather than after
            // messages arrive.
            chatListView.stopRefresh();
        }

        @Override
        public void onLoadMore() {

        }
    }

    class ChatTouchListener implements View.OnTouchListener {
        final GroupChatActivity activity = GroupChatActivity.this;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.chat_refreshable_view:
                    // Touching the list closes the attachment grid and the keyboard and brings the
                    // header card back.
                    moreGridView.setVisibility(View.GONE);
                    hideKeyboard();
                    babyInfoLayout.setVisibility(View.VISIBLE);

                    break;
                case R.id.chat_content_text:
                    moreGridView.setVisibility(View.GONE);
                    babyInfoLayout.setVisibility(View.GONE);
                    // Touching the text box hides the grid and header, then scrolls to the newest
                    // message 300 ms later, after the current touch has been handled and the
                    // layout has changed.
                    handler.postDelayed(new ScrollListRunnable(this), 300);
                    break;
            }
            // Returning false leaves the event to the view's own handling, so the list still
            // scrolls and the text box still takes focus.
            return false;
        }

    }


    private class ScrollListRunnable implements Runnable {

        /**
         * The constructor argument is not stored; run only jumps to the end of messageList.
         */
        private ScrollListRunnable(Object realObj) {

        }

        @Override
        public void run() {
            // A position equal to the list size lies past the last row, which moves the list to
            // its end.
            chatListView.setSelection(messageList.size());
        }

    }

    private class MoreMenuItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    // select a photo from album
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    // ACTION_PICK on the external images collection, limited to image types, opens
                    // a gallery picker whose URI onActivityResult resolves to a path.
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, REQ_SELECT_PICTURE);
                    break;
                case 1:
                    // take photo
                    intent = new Intent();
                    // 指定开启系统相机的Action
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

                    // 创建File对象用于存储拍照的图片
                    photoFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                    // 设置存储路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    // The camera starts only when external storage reports mounted, since the
                    // photo is written to the storage root under a millisecond-timestamp name.
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        startActivityForResult(intent, REQ_TAKE_PICTURE);
                    } else {
                        showToast("SD Card Error! Please check it!");
                    }
                    break;
                case 2:

                    intent = new Intent(GroupChatActivity.this, GroupChatBaiduMapActivity.class);
                    // The chosen place comes back in onActivityResult under REQ_SELECT_LOCATION as
                    // latitude, longitude, name and address extras.
                    startActivityForResult(intent, REQ_SELECT_LOCATION);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Every view passed in carries its message's position in messageList as the tag; each case
     * uses it to fetch the body and casts it to the type matching the clicked view.
     */
    class MessageItemClickListener implements ChatMessageAdapter.ContentClickCallback {
        final GroupChatActivity activity = GroupChatActivity.this;
        @Override
        public void onContentClick(View v) {
            switch (v.getId()) {

                case R.id.chat_send_picture: {
                    Intent intent = new Intent(GroupChatActivity.this, BrowsePictureActivity.class);
                    // Sent pictures open from the local file URL, while received ones open from
                    // the remote URL.
                    intent.setData(Uri.parse(((ImageMessageBody) messageList.get((Integer) v.getTag()).getBody()).getLocalUrl()));
                    startActivity(intent);
                }

                break;

                case R.id.chat_send_resend: {
                    final int pos = (int) v.getTag();
                    AlertDialog.Builder builder = new AlertDialog.Builder(GroupChatActivity.this);
                    builder.setMessage("重新发送");
                    // The position is passed to the listener behind the confirm button; the dialog
                    // has no negative button.
                    builder.setPositiveButton("确定", new MessageActionClickListener(this, pos));
                    builder.show();
                }

                break;

                case R.id.chat_send_layoutLength: {
                    // If a clip was started before, its bubble is reset to the static icon before
                    // the new bubble is animated, so only one bubble animates at a time.
                    if (voiceAnimation != null) {
                        playingVoiceView.setBackgroundResource(R.drawable.icon_voice_send_anim_3);
                        playingVoiceView = null;
                    }
                    playingVoiceView = v.findViewById(R.id.chat_send_voiceAnim);
                    playingVoiceView.setBackgroundResource(R.drawable.anim_send_play_audio);
                    // The animation comes from the background just set, so it must be read after
                    // setBackgroundResource.
                    voiceAnimation = (AnimationDrawable) playingVoiceView.getBackground();
                    voiceAnimation.start();

                    // Sent voice clips play from the local file; received ones play from the
                    // remote URL.
                    AudioPlayer.play(((VoiceMessageBody) messageList.get((Integer) v.getTag()).getBody()).getLocalUrl(), new SendVoiceCompletionListener(this));
                }


                break;

                case R.id.chat_send_layoutLocation: {
                    // Coordinates and address are forwarded to the map display screen as extras.
                    LocationMessageBody lbody = (LocationMessageBody) messageList.get((Integer) v.getTag()).getBody();

                    Intent intent = new Intent(GroupChatActivity.this, GroupChatBaiduMapDisplayActivity.class);
                    intent.putExtra("latitude", lbody.getLatitude());
                    intent.putExtra("longitude", lbody.getLongitude());
                    intent.putExtra("address", lbody.getAddress());

                    startActivity(intent);
                }
                break;


                case R.id.chat_received_picture: {
                    Intent intent = new Intent(GroupChatActivity.this, BrowsePictureActivity.class);
                    intent.setData(Uri.parse(((ImageMessageBody) messageList.get((Integer) v.getTag()).getBody()).getRemoteUrl()));
                    startActivity(intent);
                }
                break;

                case R.id.chat_received_layoutLength: {
                    if (voiceAnimation != null) {
                        playingVoiceView.setBackgroundResource(R.drawable.icon_voice_receive_anim_3);
                        playingVoiceView = null;
                    }
                    playingVoiceView = v.findViewById(R.id.chat_received_voiceAnim);
                    playingVoiceView.setBackgroundResource(R.drawable.anim_receive_play_audio);
                    voiceAnimation = (AnimationDrawable) playingVoiceView.getBackground();
                    voiceAnimation.start();

                    AudioPlayer.play(((VoiceMessageBody) messageList.get((Integer) v.getTag()).getBody()).getRemoteUrl(), new ReceiveVoiceCompletionListener(this));
                }
                break;

                case R.id.chat_received_layoutLocation: {
                    LocationMessageBody lbody = (LocationMessageBody) messageList.get((Integer) v.getTag()).getBody();

                    Intent intent = new Intent(GroupChatActivity.this, GroupChatBaiduMapDisplayActivity.class);
                    intent.putExtra("latitude", lbody.getLatitude());
                    intent.putExtra("longitude", lbody.getLongitude());
                    intent.putExtra("address", lbody.getAddress());
                    startActivity(intent);
                }


                break;
            }

        }


    }

    private class MessageLongClickListener implements ChatMessageAdapter.ContentLongClickCallback {

        @Override
        public void onContentLongClick(View v) {
            Vibrator vibrator = (Vibrator) GroupChatActivity.this.getSystemService(Context.VIBRATOR_SERVICE);

            // The pattern {0, 101} with repeat -1 vibrates once for 101 ms, with no delay and no
            // repeat, before the message menu opens.
            vibrator.vibrate(new long[]{0, 101}, -1);
            showMessageMenu(v);

        }
    }

    class AudioRecordFinishListener implements AudioRecordButton.AudioRecordFinishListener {
        @Override
        public void onRecordFinished(float seconds, String filePath) {
            // The length is truncated to whole seconds, so 3.8 s is sent as 3; the clip goes out
            // as a group voice message whatever the chat type.
            ChatHelper.getInstance().sendGroupVoice(chatTargetId, filePath, (int) seconds);
        }
    }

    class InputBarClickListener implements View.OnClickListener {
        final GroupChatActivity activity = GroupChatActivity.this;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.chat_more_voice:
                    hideKeyboard();
                    // Voice mode swaps the text box and send button for the record button and
                    // shows the keyboard icon for switching back.
                    moreVoiceButton.setVisibility(View.GONE);
                    moreGridView.setVisibility(View.GONE);
                    softKeyboardButton.setVisibility(View.VISIBLE);
                    audioRecordButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    inputEditText.setVisibility(View.GONE);
                    chatListView.setSelection(messageList.size());
                    break;


                case R.id.chat_soft_keyboard:
                    switchToTextInput();
                    break;


                case R.id.chat_more_image:
                    hideKeyboard();
                    moreGridView.setVisibility(View.VISIBLE);
                    // The grid is shown at once and the list scrolls 100 ms later, once the grid
                    // has taken its space.
                    handler.postDelayed(new ScrollToEndRunnable(this), 100);
                    break;


                case R.id.chat_send:
                    // Text is trimmed, so input of only spaces sends nothing; the box is cleared
                    // only after a send.
                    String content = inputEditText.getText().toString().trim();
                    if (!"".equals(content)) {
                        // Sent as group text for every chat type.
                        ChatHelper.getInstance().sendGroupText(chatTargetId, content);
                        inputEditText.setText("");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Reverses voice mode: shows the text box, send and voice buttons, hides the header, grid,
     * keyboard icon and record button, focuses the box and scrolls to the end after 300 ms.
     */
    private void switchToTextInput() {
        babyInfoLayout.setVisibility(View.GONE);
        showKeyboard();
        inputEditText.setVisibility(View.VISIBLE);
        moreVoiceButton.setVisibility(View.VISIBLE);
        moreGridView.setVisibility(View.GONE);
        softKeyboardButton.setVisibility(View.GONE);
        audioRecordButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        handler.postDelayed(new ScrollToBottomRunnable(this), 300);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        // Results other than RESULT_OK are ignored; on success each request code leads to one
        // action.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_TAKE_PICTURE:
                    intent.setClass(GroupChatActivity.this, GroupChatBrowsePictureActivity.class);
                    // The camera wrote to photoFile, so that path, not the result data, goes to
                    // the preview screen along with chatTargetId.
                    intent.putExtra("chat_imageUrl", photoFile.getAbsolutePath());
                    intent.putExtra("groupId", chatTargetId);
                    startActivity(intent);
                    break;
                case REQ_SELECT_PICTURE:
                    Uri selectedImage = data.getData();
                    String picturePath = null;

                    // 1. try to retrieve the image from the media store first
                    // this will only work for images selected from gallery
                    Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
                    // The _data column of the first row gives the path; a missing column, an empty
                    // cursor, a null value or the literal text null all end in the not-found
                    // toast.
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex("_data");
                        if (cursor.moveToFirst() && columnIndex >= 0) {
                            picturePath = cursor.getString(columnIndex);
                        }
                        // The cursor is closed before any early return.
                        cursor.close();
                        if (picturePath == null || picturePath.equals("null")) {
                            showToast("没有找到图片");
                            return;
                        }
                    } else {
                        // 2. maybe it's an image file selected from file browser
                        File file = new File(selectedImage.getPath());
                        // A null cursor sends the URI path down the file route, which is accepted
                        // only if the file exists.
                        if (file.exists()) {
                            picturePath = file.getAbsolutePath();
                        } else {
                            showToast("没有找到图片");
                            return;
                        }
                    }

                    // Gallery images take the same preview route as camera photos.
                    intent.setClass(GroupChatActivity.this, GroupChatBrowsePictureActivity.class);
                    intent.putExtra("chat_imageUrl", picturePath);
                    intent.putExtra("groupId", chatTargetId);
                    startActivity(intent);
                    break;

                case REQ_SELECT_LOCATION:

                    // Missing coordinates default to 0.
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);
                    String address = data.getStringExtra("address");
                    String bname = data.getStringExtra("name");
                    // Name and address are joined with #, so name Park and address Main St give
                    // Park#Main St, sent together with the coordinates.
                    bname += "#" + address;
                    ChatHelper.getInstance().sendGroupLocation(chatTargetId, bname, latitude, longitude);
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * 显示消息是的弹出菜单
     */
    private void showMessageMenu(View v) {
        // The tag holds the message's position, which is handed with the popup to the menu item's
        // listener.
        int pos = (Integer) v.getTag();
        LayoutInflater layoutInflater = LayoutInflater.from(GroupChatActivity.this);
        View mPopView = layoutInflater.inflate(R.layout.popupwindow_group_chat, null); //绑定布局
        mPopView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        PopupWindow popUp = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popUp.setBackgroundDrawable(new ColorDrawable(0x00000000)); //背景透明

        // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which the
        // placement below needs.
        mPopView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredWidth = mPopView.getMeasuredWidth();
        int measuredHeight = mPopView.getMeasuredHeight();

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The popup is centred above the pressed view: x is the view's centre minus half the popup
        // width, y is the view's top minus the popup height. A view at x 100 and width 200, top
        // 500, with a popup 120 wide and 60 tall, gives x 140 and y 440.
        popUp.showAtLocation(v, Gravity.NO_GRAVITY,
                (location[0] + v.getWidth() / 2) - measuredWidth / 2,
                location[1] - measuredHeight);
        popUp.update();

        // Only this one item of the inflated layout gets a listener.
        mPopView.findViewById(R.id.tv_copy_txt).setOnClickListener(new RemoveItemClickListener(this, pos, popUp));
    }

    /**
     * When the user is removed from this group, the chat shows a notice and closes.
     */
    public void onEventMainThread(GroupRemovedEvent event) {
        // The event names no group; GroupCache has already dropped the one the user left.
        if (GroupCache.findGroupById(groupId) != null) return;
        // Reached only when groupId is no longer cached, so a removal from some other group leaves
        // this chat open.
        showToast("您已被踢出圈子");
        finish();
    }


}
