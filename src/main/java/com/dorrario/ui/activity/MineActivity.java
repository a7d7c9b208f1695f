/*
 * Personal-centre screen showing the current user's name and avatar, a single-row grid of cached
 * babies, per-role unread badges and a parent/volunteer switch. initData loads the baby list, the
 * "isVolunteer" preference and both unread counts. onResume sizes the grid and restyles the role
 * views from those values. The onEventMainThread handlers refresh a badge on ActionEvent and edit
 * the same babies list the adapter holds on BabyEvent. Choosing a role writes the preference and
 * finishes the activity.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.bus.event.BabyEvent;
import com.dorrario.bus.event.ActionEvent;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.cache.ConversationCache;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.bean.UserInfo;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.sdk.umeng.ShareHelper;
import com.dorrario.ui.adapter.MineBabyAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 *
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {
    private ImageView userHeadImage;
    private TextView userNameText;
    private ImageView heartImage;
    private TextView heartText;
    private GridView babyGrid;
    private MineBabyAdapter babyAdapter;
    Intent intent;

    private TextView parentsCountText;
    private TextView volunteerCountText;
    private TextView pushCountText;
    /**
     * The same list instance is handed to the adapter, so BabyEvent edits show after
     * notifyDataSetChanged.
     */
    List<BabyInfo> babies;

    private LinearLayout userInfoLayout;
    private LinearLayout heartLayout;
    private LinearLayout pushLayout;
    private LinearLayout shareLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout aboutLayout;

    private RelativeLayout parentsLayout;
    private RelativeLayout volunteerLayout;
    private RadioButton parentsRadio;
    private RadioButton volunteerRadio;

    /**
     * Chooses which badge can show and where the heart entry leads.
     */
    protected boolean isVolunteer = false;
    protected int parentsMessageCount;
    protected int volunteerMessageCount;
    /**
     * Pixel width of one grid column, taken from the 80dp dimension.
     */
    private int itemWidth;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine);
    }

    @Override
    protected void initViews() {
        userHeadImage = findView(R.id.activity_mine_user_head_img);
        userNameText = findView(R.id.activity_mine_user_name);
        heartImage = findView(R.id.activity_mine_heart_img);
        heartText= findView(R.id.activity_mine_heart_text);
        babyGrid = findView(R.id.activity_mine_baby_gridView);
        userInfoLayout = findView(R.id.activity_mine_user_info_layout);
        heartLayout = findView(R.id.activity_mine_heart_layout);
        pushLayout = findView(R.id.activity_mine_push_message_layout);
        shareLayout = findView(R.id.activity_mine_share_layout);
        feedbackLayout = findView(R.id.activity_mine_feedback_layout);
        aboutLayout = findView(R.id.activity_mine_about_baohu_layout);
        parentsLayout = findView(R.id.activity_mine_parents_layout);
        volunteerLayout = findView(R.id.activity_mine_volunteer_layout);
        parentsRadio = findView(R.id.activity_mine_parents);
        volunteerRadio = findView(R.id.activity_mine_volunteer);
        parentsCountText = findView(R.id.parents_message_count);
        volunteerCountText = findView(R.id.volunteer_message_count);
        pushCountText = findView(R.id.push_message_count);
    }

    @Override
    protected void initTitleBar() {
        setTitle("我的");
        setLeftImageButton(R.drawable.btn_back, new MineBackClickHandler(this));
    }

    @Override
    protected void initData() {
        babies = DataCache.getBabies();
        if(babies == null){
            babies = new ArrayList<>();
        }

        isVolunteer = PreferenceHelper.getDefault().getBooleanWithDefault("isVolunteer", false);

        // Parent-side badge counts non-volunteer unread messages; the volunteer-side badge counts
        // volunteer unread messages.
        parentsMessageCount = ConversationCache.countNonVolunteerUnread();
        volunteerMessageCount = ConversationCache.countVolunteerUnread();
        itemWidth = this.getResources().getDimensionPixelSize(R.dimen.dimen_80dp);
        babyAdapter = new MineBabyAdapter(this,babies);
        babyGrid.setAdapter(babyAdapter);
        babyGrid.setColumnWidth(itemWidth);// 设置列表项宽
        babyGrid.setHorizontalSpacing(0); // 设置列表项水平间距
        babyGrid.setStretchMode(GridView.NO_STRETCH);
    }

    @Override
    protected void initListeners() {

        userInfoLayout.setOnClickListener(this);
        heartLayout.setOnClickListener(this);
        pushLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        parentsLayout.setOnClickListener(this);
        volunteerLayout.setOnClickListener(this);
        babyGrid.setOnItemClickListener(new MineBabyItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        adjustBabyGridWidth();
        refreshRoleViews();
    }

    private void adjustBabyGridWidth() {
        // Example: 3 babies at 80dp give a grid 240dp wide with 3 columns, so every baby stays in
        // one row. The size is recomputed only on resume, not after a BabyEvent. The cast requires
        // the grid's parent to be a LinearLayout.
        int totalWidth = babyAdapter.getCount() * itemWidth;// 计算GridView的实际宽度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) babyGrid.getLayoutParams();
        params.width = totalWidth;
        babyGrid.setLayoutParams(params);
        babyGrid.setNumColumns(babyAdapter.getCount());
    }

    /**
     * Only the badge of the role not currently active can appear, and only when its count is above
     * 0. Both texts are set either way.
     */
    private void refreshRoleViews() {
        UserInfo userInfo = DataCache.getCurrentUser();
        // A null current user leaves the name and avatar unchanged.
        if(userInfo!=null) {
            userNameText.setText(userInfo.getName());
            StorageManager.getInstance().getBitmapUtils().display(userHeadImage, ImageUrlHelper.getImageUrl(userInfo.getAvatarUrl()));
        }
        if (isVolunteer) {
            volunteerCountText.setText(""+volunteerMessageCount);
            parentsCountText.setText(""+ parentsMessageCount);
            volunteerCountText.setVisibility(View.GONE);
            if (parentsMessageCount > 0) {
                parentsCountText.setVisibility(View.VISIBLE);
            } else {
                parentsCountText.setVisibility(View.GONE);
            }
            applyVolunteerStyle();
        } else {
            volunteerCountText.setText(""+volunteerMessageCount);
            parentsCountText.setText(""+parentsMessageCount);
            parentsCountText.setVisibility(View.GONE);
            if (volunteerMessageCount > 0) {
                volunteerCountText.setVisibility(View.VISIBLE);
            } else {
                volunteerCountText.setVisibility(View.GONE);
            }
            applyParentsStyle();
        }
    }

    /**
     * 切换到当前身份为家长
     */
    protected void applyParentsStyle() {
        // Orange marks the active role and gray the other. The heart entry reads "我的爱心", matching
        // onClick, which opens MineRelevantInfoActivity for parents.
        parentsRadio.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_orange_parents), null, null);
        parentsRadio.setTextColor(Color.parseColor("#f98425"));
        volunteerRadio.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_gray_volunteer), null, null);
        volunteerRadio.setTextColor(Color.parseColor("#858e99"));
        heartImage.setImageResource(R.drawable.icon_mine_heart);
        heartText.setText("我的爱心");
    }

    /**
     * 切换到当前身份为志愿者
     */
    protected void applyVolunteerStyle() {
        parentsRadio.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_gray_parents), null, null);
        parentsRadio.setTextColor(Color.parseColor("#858e99"));
        volunteerRadio.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_orange_volunteer), null, null);
        volunteerRadio.setTextColor(Color.parseColor("#f98425"));
        // "成长百科" matches onClick, which opens BaiKeListActivity for volunteers.
        heartImage.setImageResource(R.drawable.icon_mine_baike);
        heartText.setText("成长百科");
    }

    public void onEventMainThread(ActionEvent event) {
        // Events without data are ignored; otherwise only the badge for the inactive role is
        // recounted, mirroring refreshRoleViews.
        if(event.getData()!=null) {
            if (!isVolunteer) {
                volunteerMessageCount = ConversationCache.countVolunteerUnread();
                if (volunteerMessageCount > 0) {
                    volunteerCountText.setVisibility(View.VISIBLE);
                } else {
                    volunteerCountText.setVisibility(View.GONE);
                }
                volunteerCountText.setText("" + volunteerMessageCount);
            } else {
                parentsMessageCount = ConversationCache.countNonVolunteerUnread();
                parentsCountText.setText("" + parentsMessageCount);
                if (parentsMessageCount > 0) {
                    parentsCountText.setVisibility(View.VISIBLE);
                } else {
                    parentsCountText.setVisibility(View.GONE);
                }
            }
        }
    }

    public void onEventMainThread(BabyEvent event) {
        if (event != null) {
            switch (event.type) {
                // Type 0 appends the cached baby for the id. Types 1 and 2 replace or remove only
                // the first entry with a matching id. Any other type just notifies the adapter.
                case 0:
                    babies.add(DataCache.getBaby(event.babyId));
                    break;
                case 1:
                    for(BabyInfo baby:babies){
                        if(baby.getId().equals(event.babyId)){
                            babies.set(babies.indexOf(baby),DataCache.getBaby(event.babyId));
                            break;
                        }
                    }
                    break;
                case 2:
                    for(BabyInfo baby:babies){
                        if(baby.getId().equals(event.babyId)){
                            // The break right after remove stops the for-each before its iterator
                            // sees the shortened list.
                            babies.remove(baby);
                            break;
                        }
                    }
                    break;
            }
            babyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_mine_user_info_layout:
                intent = new Intent(this,MineEditUserInfoActivity.class);
                this.startActivity(intent);
                break;
            case R.id.activity_mine_share_layout:
                // Logs a "share_app" Umeng analytics event before sharing starts.
                MobclickAgent.onEvent(MineActivity.this, "share_app");
                ShareHelper.init(MineActivity.this);
                ShareHelper.share(this);
                break;
            case R.id.activity_mine_feedback_layout:
                intent = new Intent(this,MineFeedbackActivity.class);
                this.startActivity(intent);
                break;
            case R.id.activity_mine_heart_layout:
                if(!isVolunteer) {
                    intent = new Intent(this, MineRelevantInfoActivity.class);
                }else{
                    intent = new Intent(this,BaiKeListActivity.class);
                }
                this.startActivity(intent);
                break;
            case R.id.activity_mine_about_baohu_layout:
                intent = new Intent(this,MineAboutDorrario.class);
                this.startActivity(intent);
                break;
            case R.id.activity_mine_parents_layout:
                // The role is saved to the preference and the screen closes; isVolunteer is read
                // again only when initData runs.
                isVolunteer = false;
                PreferenceHelper.getDefault().setBoolean("isVolunteer",isVolunteer);
                this.finish();
                break;
            case R.id.activity_mine_volunteer_layout:
                isVolunteer = true;
                PreferenceHelper.getDefault().setBoolean("isVolunteer",isVolunteer);
                this.finish();
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode) ;
        // Only a request code with a registered SSO handler is forwarded to it.
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
