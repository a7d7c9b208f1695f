package com.dorrario.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.bus.event.ActionEvent;
import com.dorrario.bus.event.BrowseInfoEvent;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.api.NoticeApi;
import com.dorrario.data.bean.UserInfo;
import com.dorrario.data.cache.ConversationCache;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.listener.HomeMenuClickListener;
import com.dorrario.ui.widget.view.HomeNormalView;
import com.dorrario.ui.widget.view.HomeVolunteerView;
import com.dorrario.ui.widget.view.fancyCoverFlow.FancyRoundImageView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.fb.FeedbackAgent;

/**
 * Home screen with a slide-in menu and two help lists, normal and volunteer. Only one list is
 * visible at a time, and the "isVolunteer" preference records which.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, HomeMenuClickListener {

    HomeNormalView normalView;//普通人信息列表
    private HomeVolunteerView volunteerView;//志愿者帮助信息列表

    private RadioButton normalTab; //小宝宝切换按钮
    private RadioButton volunteerTab;//志愿者切换按钮

    private View normalBtnLayout; //普通按钮布局
    private View volunteerBtnLayout;//志愿者按钮布局

    private View normalTabLine;
    private View volunteerTabLine;

    private RelativeLayout userInfoLayout;
    private RelativeLayout babyInfoLayout;
    private RelativeLayout publicLayout;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout feedbackLayout;

    private int volunteerCount, normalCount;
    View menuView;
    private int screenWidth;//设备屏幕宽度

    private boolean menuOpen;
    private boolean isVolunteer;

    private TextView normalMessageCount;
    private TextView volunteerMessageCount;
    Context context;

    private Intent intent;
    private FancyRoundImageView userAvatar;
    private TextView userName;
    /**
     * Length of each menu open or close animation, in milliseconds.
     */
    long animDuration = 100;
    /**
     * 第一次进入应用，显示感谢信
     */
    @Override
    protected void initLayout() {

        setContentView(R.layout.activity_home);
        // The thanks letter appears only while "shared_key_first_login_ok" is unset. The flag is
        // written before inflating, so the letter shows once.
        if (!PreferenceHelper.getDefault().getBooleanWithDefault("shared_key_first_login_ok", false)) {

            //第一次登陆成功，将标示设置为true
            PreferenceHelper.getDefault().setBoolean("shared_key_first_login_ok",true);

            //加载stub
            ViewStub stub = (ViewStub) findView(R.id.main_thanks_letter_layout);
            stub.inflate();
            // The stub is passed to HomeStubCloseListener along with the click on the inflated
            // letter.
            findView(R.id.viewstub_thanks_letter_layout).setOnClickListener(new HomeStubCloseListener(this, stub));

        }

        //保存 设备的宽度
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();


    }

    @Override
    protected void initViews() {

        context = this;
        menuView = findView(R.id.homepage_menu);
        normalView = (HomeNormalView) findView(R.id.layout);
        volunteerView = (HomeVolunteerView) findView(R.id.home_volunteer_layout);

        normalTab = (RadioButton) findView(R.id.activity_left_menu_normal);
        volunteerTab = (RadioButton) findView(R.id.activity_left_menu_volunteer);
        normalTabLine = findView(R.id.activity_left_menu_normal_line);
        volunteerTabLine = findView(R.id.activity_left_menu_volunteer_line);
        normalBtnLayout = findView(R.id.normal_btn_layout);
        volunteerBtnLayout = findView(R.id.volunteer_btn_layout);
        normalMessageCount = (TextView) findView(R.id.normal_message_count);
        volunteerMessageCount = (TextView) findView(R.id.volunteer_message_count);

        //菜单
        userInfoLayout = (RelativeLayout) findView(R.id.activity_mine_user_info_layout);
        babyInfoLayout = (RelativeLayout) findView(R.id.activity_mine_baby_info_layout);
        publicLayout = (RelativeLayout) findView(R.id.activity_mine_public_layout);
        clearCacheLayout = (RelativeLayout) findView(R.id.activity_mine_clear_cache_layout);
        aboutLayout = (RelativeLayout) findView(R.id.activity_mine_about_layout);
        shareLayout = (RelativeLayout) findView(R.id.activity_mine_share_layout);
        feedbackLayout = (RelativeLayout) findView(R.id.activity_mine_feedback_layout);
        //用户信息
        userAvatar = (FancyRoundImageView)findView(R.id.activity_mine_user_image);
        userName = (TextView)findView(R.id.activity_mine_user_name);



    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initData() {

        isVolunteer = PreferenceHelper.getDefault().getBooleanWithDefault("isVolunteer", false);
        intent = getIntent();
        int babyId = intent.getIntExtra("browse_baby_info_type", -1);

        // An extra other than -1 forwards this same intent, with its extras, to
        // BrowseHelpInfoActivity. Any stored activeUrl is left for a later launch.
        if (babyId != -1){
            intent.setClass(this, BrowseHelpInfoActivity.class);
            startActivity(intent);
        }else {

            String activity_url = PreferenceHelper.getDefault().getString("activeUrl");
            if (activity_url != null ){
                // The stored URL is cleared before ActiveActivity starts, so each URL opens only
                // once.
                PreferenceHelper.getDefault().setString("activeUrl",null);
                Intent intent = new Intent(HomeActivity.this, ActiveActivity.class);
                intent.putExtra("activeUrl",activity_url);
                startActivity(intent);
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUi();
    }

    /**
     * Empty and without a super call, so no instance state is saved here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Applies the current mode. The active tab gets 19sp text and its underline, and the other tab
     * gets 13sp. Only the inactive side's unread badge can show, and only when its count is above
     * zero.
     */
    private void refreshUi() {
        UserInfo user = DataCache.getCurrentUser();
        if (user != null) {
            userName.setText(user.getName());

            String avatarUrl = ImageUrlHelper.getImageUrl(user.getAvatarUrl());
            StorageManager.getInstance().getBitmapUtils().display(userAvatar, avatarUrl);
        }
        if (isVolunteer) {
            // volunteerCount and normalCount stay 0 until onMenuClick or an ActionEvent fills them.
            volunteerMessageCount.setText("" + volunteerCount);
            normalMessageCount.setText("" + normalCount);
            volunteerMessageCount.setVisibility(View.GONE);
            if (normalCount > 0) {
                normalMessageCount.setVisibility(View.VISIBLE);
            } else
                normalMessageCount.setVisibility(View.GONE);

            normalTab.setTextSize(13.0f);
            volunteerTab.setTextSize(19.0f);
            normalTabLine.setVisibility(View.INVISIBLE);
            volunteerTabLine.setVisibility(View.VISIBLE);
            volunteerView.setVisibility(View.VISIBLE);
            normalView.setVisibility(View.GONE);
            volunteerView.refresh();

        } else {
            volunteerMessageCount.setText("" + volunteerCount);
            normalMessageCount.setText("" + normalCount);
            normalMessageCount.setVisibility(View.GONE);
            if (volunteerCount > 0)
                volunteerMessageCount.setVisibility(View.VISIBLE);
            else
                volunteerMessageCount.setVisibility(View.GONE);

            normalTab.setTextSize(19.0f);
            volunteerTab.setTextSize(13.0f);
            normalTabLine.setVisibility(View.VISIBLE);
            volunteerTabLine.setVisibility(View.INVISIBLE);
            volunteerView.setVisibility(View.GONE);
            normalView.setVisibility(View.VISIBLE);
            normalView.refresh();

        }
    }

    @Override
    protected void initListeners() {
        // 我的事件
        userInfoLayout.setOnClickListener(this);//个人信息
        babyInfoLayout.setOnClickListener(this);//宝宝信息
        publicLayout.setOnClickListener(this);//我的公开信息
        clearCacheLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);//关于安易保
        shareLayout.setOnClickListener(this);//分享
        feedbackLayout.setOnClickListener(this);//意见反馈

        //帮助部分事件
        normalView.setOnMenuClickListener(this);
        volunteerView.setOnMenuClickListener(this);

        //宝宝按钮
        normalBtnLayout.setOnClickListener(this);
        //志愿者按钮
        volunteerBtnLayout.setOnClickListener(this);
        // 我的事件
        userInfoLayout.setOnClickListener(this);
        babyInfoLayout.setOnClickListener(this);
        publicLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) menuView.getLayoutParams();
        // The menu is 80% of the screen width and is hidden off the left edge by a negative margin
        // of its own width. Each list takes the full width. For example, a 1080px screen gives a
        // menu width of 864 and a margin of -864.
        lp.width = (int) (screenWidth * .8);
        lp.setMargins(-lp.width, 0, 0, 0);

        LinearLayout.LayoutParams lp_ = (LinearLayout.LayoutParams) normalView.getLayoutParams();
        lp_.width = screenWidth;
        LinearLayout.LayoutParams lp_v = (LinearLayout.LayoutParams) volunteerView.getLayoutParams();
        lp_v.width = screenWidth;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu. Only when the menu is closed does back leave the
        // activity.
        if (menuOpen) {
            menuOpen = false;
            animateMenu(0, -menuView.getWidth(), 0.85f, 1.0f);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onMenuClick() {
        final int menuWidth = menuView.getWidth();
        if (!menuOpen) {
            menuOpen = true;
            // Unread counts are refreshed only when the menu opens, just before the badges become
            // visible.
            normalCount = ConversationCache.countNonVolunteerUnread();
            volunteerCount = ConversationCache.countVolunteerUnread();
            // Opening slides from -menuWidth to 0 and scales from 1.0 to 0.85. Closing runs the
            // same values in reverse.
            animateMenu(-menuWidth, 0, 1.0f, 0.85f);
        } else {
            menuOpen = false;
            animateMenu(0, -menuWidth, 0.85f, 1.0f);
        }
        //如果左侧菜单打开，不允许操作右侧页面，否则就开启右侧的操作
        normalView.setTouchable(!menuOpen);
        volunteerView.setTouchable(!menuOpen);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        //个人信息
        case R.id.activity_mine_user_info_layout:
            intent = new Intent(context,MineEditUserInfoActivity.class);
            startActivity(intent);
            break;

        //宝宝信息
        case R.id.activity_mine_baby_info_layout:
            intent = new Intent(context,MineBabyInfoListActivity.class);
            startActivity(intent);
            break;

        case R.id.activity_mine_public_layout://我的公开
            intent = new Intent(context, MinePublicInfoActivity.class);
            startActivity(intent);
            break;
        // Despite its id, this row opens MineJoinedInfoActivity.
        case R.id.activity_mine_clear_cache_layout://我的加入
            intent = new Intent(context, MineJoinedInfoActivity.class);
            startActivity(intent);
            break;
        case R.id.activity_mine_share_layout:
            // Share begins by fetching notices, and HomeShareCallback handles the reply.
            NoticeApi.fetchNotices(new HomeShareCallback(this));
            break;
        case R.id.activity_mine_feedback_layout://意见反馈
            FeedbackAgent agent = new FeedbackAgent(context);
            agent.startFeedbackActivity();
            break;
        case R.id.activity_mine_about_layout:
            intent = new Intent(context, MineAboutDorrario.class);
            startActivity(intent);
            break;
        //普通切换按钮
        case R.id.normal_btn_layout:
            isVolunteer = false;
            // The mode is persisted so initData restores it on the next launch. refreshUi runs
            // first, then onMenuClick flips the menu state.
            PreferenceHelper.getDefault().setBoolean("isVolunteer", isVolunteer);
            refreshUi();
            onMenuClick();
            break;
        //志愿者切换按钮
        case R.id.volunteer_btn_layout:
            isVolunteer = true;
            PreferenceHelper.getDefault().setBoolean("isVolunteer", isVolunteer);
            refreshUi();
            onMenuClick();
            break;
        case R.id.activity_home_no_baby_image://没有宝宝帮助信息，点击跳转到去添加宝宝信息
            intent = new Intent(context, MineCreateBabyInfoActivity.class);
            startActivity(intent);
            break;
        }
    }

    /**
     * transFrom and transTo are menu offsets in pixels: -menuWidth is fully hidden and 0 is fully
     * shown. scaleFrom and scaleTo move between 1.0 and 0.85.
     */
    private void animateMenu(float transFrom, float transTo, float scaleFrom, float scaleTo) {

        AnimatorSet set = new AnimatorSet();

        ValueAnimator anim = ValueAnimator.ofFloat(new float[] { transFrom, transTo}).setDuration(animDuration);

        ValueAnimator scaleAnim = ValueAnimator.ofFloat(new float[] { scaleFrom, scaleTo }).setDuration(animDuration);

        anim.addUpdateListener(new HomeSlideMarginListener(this));

        scaleAnim.addUpdateListener(new HomeScaleUpdateListener(this));

        set.playTogether(anim, scaleAnim);
        set.start();

    }

    public void onEventMainThread(ActionEvent event) {
        // Events with null data are ignored. In normal mode only the volunteer badge is updated.
        // In volunteer mode the volunteer list reloads and the normal badge is updated.
        if (event.getData() != null) {
            if (!isVolunteer) {
                volunteerCount = ConversationCache.countVolunteerUnread();
                if (volunteerCount > 0)
                    volunteerMessageCount.setVisibility(View.VISIBLE);
                else
                    volunteerMessageCount.setVisibility(View.GONE);
                volunteerMessageCount.setText(volunteerCount + "");
            } else {
                volunteerView.reload();
                normalCount = ConversationCache.countNonVolunteerUnread();
                normalMessageCount.setText(normalCount + "");
                if (normalCount > 0)
                    normalMessageCount.setVisibility(View.VISIBLE);
                else
                    normalMessageCount.setVisibility(View.GONE);
            }
        }
    }
    public void onEventMainThread(BrowseInfoEvent event) {
        // Starts the intent the event carries. Null events are ignored.
        if (event != null){
            Intent intent = event.getIntent();
            startActivity(intent);
        }
    }

}
