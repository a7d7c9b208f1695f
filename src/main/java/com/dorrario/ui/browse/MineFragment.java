/*
 * The "mine" tab: it builds its view, binds the account section and the entry rows, and refreshes
 * them in onResume only while MainActivity reports index 4 as current. Signed-in users with cached
 * user data see avatar, name and number plus a settings icon in the title bar. Signed-in users
 * without that data are sent to MineEditUserInfoActivity, and others see the sign-in layout. One
 * MineClickListener class branches on the tapped view's id to open sub-screens, start feedback, or
 * fetch share text through ShareCallback.
 */
package com.dorrario.ui.browse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.api.NoticeApi;
import com.dorrario.data.bean.UserInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.activity.LoginActivity;
import com.dorrario.ui.activity.MainActivity;
import com.dorrario.ui.activity.MineAboutDorrario;
import com.dorrario.ui.activity.MineBabyInfoListActivity;
import com.dorrario.ui.activity.MineEditUserInfoActivity;
import com.dorrario.ui.activity.MineJoinedInfoActivity;
import com.dorrario.ui.activity.MinePublicInfoActivity;
import com.dorrario.ui.widget.view.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

public class MineFragment extends BaseFragment {

    /**
     * Holds the same view that BaseFragment stores in inflateView; this copy serves the subclass's
     * own lookups.
     */
    private View rootView;

    private TextView loginText; // 登录textview

    /**
     * Set to the host activity in initComponents and read by the listeners, SetClickListener and
     * ShareCallback to build Intents.
     */
    Context context;

    private LinearLayout loginLayout; // 登录的view
    private LinearLayout noLoginLayout; // 没登录的view

    private RelativeLayout userInfoLayout; // 用户信息view
    private RelativeLayout babyInfoLayout; // 宝宝信息view
    private RelativeLayout publicLayout; // 公示信息view
    private RelativeLayout clearCacheLayout; // 我的参与view
    private RelativeLayout aboutLayout; // 关于view
    private RelativeLayout shareLayout; // 分享view
    private RelativeLayout feedbackLayout; // 建议view

    private RoundImageView userImage; // 用户图标
    private TextView userNameText; // 用户名
    private TextView userAccountText; // 账号

    /**
     * Refreshed from DataCache on each onResume while this tab is current.
     */
    private boolean loggedIn; // 是否登录

    private BitmapUtils bitmapUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Goes through inflateView so the base class also holds the root, which setTitle and
        // setRightIcon need. Views are bound before initListeners attaches to them.
        rootView = super.inflateView(inflater, container,
                R.layout.fragment_mine);
        initComponents();
        initData();
        initTitle();
        initListeners();
        return rootView;
    }

    private void initComponents() {
        // Every lookup below runs against rootView, so this must follow the inflate in
        // onCreateView.
        context = getActivity();
        loginText = (TextView) rootView.findViewById(R.id.mine_login);

        loginLayout = (LinearLayout) rootView
                .findViewById(R.id.fragment_mine_login_layout);

        noLoginLayout = (LinearLayout) rootView.findViewById(R.id.fragment_mine_no_login_layout);

        userInfoLayout = (RelativeLayout) rootView
                .findViewById(R.id.fragment_mine_user_info_layout);
        babyInfoLayout = (RelativeLayout) rootView
                .findViewById(R.id.fragment_mine_baby_info_layout);
        publicLayout = (RelativeLayout) rootView
                .findViewById(R.id.fragment_mine_public_layout);
        clearCacheLayout = (RelativeLayout) rootView
                .findViewById(R.id.fragment_mine_clear_cache_layout);
        aboutLayout = (RelativeLayout) rootView
                .findViewById(R.id.fragment_mine_about_layout);
        shareLayout = (RelativeLayout) rootView
                .findViewById(R.id.fragment_mine_share_layout);
        feedbackLayout = (RelativeLayout) rootView
                .findViewById(R.id.fragment_mine_feedback_layout);

        userImage = (RoundImageView) rootView
                .findViewById(R.id.fragment_mine_user_image);
        userNameText = (TextView) rootView
                .findViewById(R.id.fragment_mine_user_name);
        userAccountText = (TextView) rootView
                .findViewById(R.id.fragment_mine_user_account);

        // Shared image loader from StorageManager, used for the avatar in onResume.
        bitmapUtils = StorageManager.getInstance().getBitmapUtils();
    }

    private void initData() {
    }

    private void initTitle() {
        // Works only because inflateView has already given the base class its root view.
        setTitle("我的");
    }

    private void initListeners() {
        // A new MineClickListener per view; they hold no state of their own beyond the fragment,
        // so all of them branch only on the view id.
        loginText.setOnClickListener(new MineClickListener());

        userInfoLayout.setOnClickListener(new MineClickListener());
        babyInfoLayout.setOnClickListener(new MineClickListener());
        publicLayout.setOnClickListener(new MineClickListener());
        clearCacheLayout.setOnClickListener(new MineClickListener());
        aboutLayout.setOnClickListener(new MineClickListener());
        shareLayout.setOnClickListener(new MineClickListener());
        feedbackLayout.setOnClickListener(new MineClickListener());
        // These two rows use their own listener classes rather than MineClickListener.
        rootView.findViewById(R.id.fragment_mine_cyclopedia_layout)
                .setOnClickListener(new CyclopediaClickListener(this));
        rootView.findViewById(R.id.fragment_mine_cyclopedia_collect_layout)
                .setOnClickListener(new CollectClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // 只在当前选中此页面时刷新
        if (((MainActivity) getActivity()).getCurrentIndex() == 4) {
            // 如果用户已登录
            loggedIn = DataCache.isLoggedIn();
            if (loggedIn) {
                UserInfo userInfo = DataCache.getCurrentUser();
                if(userInfo!= null){
                    // The settings icon and its listener are installed again each time the
                    // signed-in view is shown.
                    setRightIcon(R.drawable.icon_set, new SetClickListener(this));
                    loginLayout.setVisibility(View.VISIBLE);
                    noLoginLayout.setVisibility(View.GONE);
                    // The avatar path goes through ImageUrlHelper before BitmapUtils loads it into
                    // the round image view.
                    bitmapUtils.display(userImage, ImageUrlHelper.getImageUrl(userInfo.getAvatarUrl()));
                    userNameText.setText(userInfo.getName());
                    // Shown as a fixed label, two spaces, then the mobile number.
                    userAccountText.setText("账号  "
                            + userInfo.getMobile());
                }else{//如果是登录状态，但是并没有userInfo数据
                    // Because this runs on every onResume while the tab is current, coming back
                    // here still without user data opens the edit screen again.
                    startActivity(new Intent(getActivity(),MineEditUserInfoActivity.class));
                }


            } else {
                loginLayout.setVisibility(View.GONE);
                noLoginLayout.setVisibility(View.VISIBLE);
                // A null listener removes the settings click action from the right title area.
                setRightIcon(getResources().getColor(R.color.transparent),
                        null);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (((MainActivity) getActivity()).getCurrentIndex() != 4) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the social SDK's single sign-on handler for this request code and passes it the
        // result; codes with no handler are ignored here.
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
                .getSsoHandler(requestCode);

        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Inner class, so it can call the fragment's startActivity and read context directly.
     */
    class MineClickListener implements View.OnClickListener {
        // 供ShareCallback访问所属的Fragment
        final MineFragment fragment = MineFragment.this;

        private MineClickListener() {
        }

        @Override
        public void onClick(View view) {
            Intent intent;
            // Ids not listed here fall through with no action.
            switch (view.getId()) {
                case R.id.mine_login: // 前往登录页面
                    intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    break;
                case R.id.fragment_mine_user_info_layout: // 我的信息
                    intent = new Intent(context, MineEditUserInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.fragment_mine_baby_info_layout: // 我的宝贝
                    intent = new Intent(context, MineBabyInfoListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.fragment_mine_public_layout: // 我的发布
                    intent = new Intent(context, MinePublicInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.fragment_mine_clear_cache_layout: // 我的参与
                    intent = new Intent(context, MineJoinedInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.fragment_mine_about_layout:// 关于我们
                    intent = new Intent(context, MineAboutDorrario.class);
                    startActivity(intent);
                    break;
                case R.id.fragment_mine_share_layout:// 分享
                    // No screen opens here; ShareCallback shows progress and opens
                    // MineShareActivity when the notice fetch reports back.
                    NoticeApi.fetchNotices(new ShareCallback(this));
                    break;
                case R.id.fragment_mine_feedback_layout:// 建议
                    // Opens the feedback SDK's own feedback screen with the fragment's context.
                    FeedbackAgent fb = new FeedbackAgent(context);
                    fb.startFeedbackActivity();
                    break;
            }
        }
    }
}
