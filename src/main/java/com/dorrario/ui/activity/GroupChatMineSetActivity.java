/*
 * Settings screen for a group the user created. onResume refreshes the name, icon and member count
 * from GroupCache. Row taps open screens for renaming (request 10022), picking a new icon (10023),
 * inviting, or listing members, or ask before clearing history. onActivityResult acts only on
 * RESULT_OK: it shows a loading dialog, then calls GroupApi to rename the group or upload its
 * icon, with a callback given this screen. All navigation reuses the launching intent, so its "id"
 * extra and any extras added by earlier taps travel to each opened screen.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.common.date.LogUtils;
import com.dorrario.common.extras.IntentExtras;
import com.dorrario.data.api.GroupApi;
import com.dorrario.data.bean.GroupInfo;
import com.dorrario.data.cache.GroupCache;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.widget.view.RoundImageView;
import com.lidroid.xutils.BitmapUtils;

/**
 * 功能：我创建的圈子的设置
 */
public class GroupChatMineSetActivity extends BaseActivity {
    private RelativeLayout groupNameLayout;
    private RelativeLayout groupPictureLayout;
    private RelativeLayout inviteLayout;
    private RelativeLayout groupMemberLayout;
    private RelativeLayout clearHistoryLayout;
    private TextView groupNameView;
    private TextView peopleNumberView;
    private RoundImageView groupPictureView;
    /**
     * The launching intent, kept and retargeted by every row tap.
     */
    private Intent intent;
    private String groupId;
    private BitmapUtils bitmapUtils;
    /**
     * Null until the first refreshGroupInfo, then passed as the default text when renaming.
     */
    private String groupName = null;
    /**
     * Null when the cached group has none, in which case clearing history shows a toast instead of
     * the dialog.
     */
    String emGroupId;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_chat_mine_set);
    }

    @Override
    protected void initViews() {
        intent = getIntent();
        groupId = intent.getStringExtra("id");
        groupNameLayout = (RelativeLayout) findViewById(R.id.chat_mine_group_name);
        groupPictureLayout = (RelativeLayout) findViewById(R.id.chat_mine_group_picture);
        inviteLayout = (RelativeLayout) findViewById(R.id.chat_mine_invite);
        groupMemberLayout = (RelativeLayout) findViewById(R.id.chat_mine_group_member);
        clearHistoryLayout = (RelativeLayout) findViewById(R.id.chat_mine_clear_history);
        peopleNumberView=(TextView)findViewById(R.id.chat_set_people_number);
        groupNameView = (TextView) findViewById(R.id.chat_mine_set_name);
        groupPictureView = (RoundImageView) findViewById(R.id.chat_mine_set_picture);
        bitmapUtils = StorageManager.getInstance().getBitmapUtils();

    }

    @Override
    protected void initData() {

    }

    /**
     * Reads the group from GroupCache with no null check, so the group must be cached. The icon
     * path is turned into a URL by ImageUrlHelper before BitmapUtils loads it.
     */
    final void refreshGroupInfo() {
        GroupInfo groupInfo = GroupCache.findGroupById(groupId);
        groupName = groupInfo.getName();
        emGroupId=groupInfo.getEmGroupId();
        bitmapUtils.display(groupPictureView, ImageUrlHelper.getImageUrl(groupInfo.getIconUrl()));
        peopleNumberView.setText("" + groupInfo.getTotalMember());
        groupNameView.setText(groupName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so returning from the rename, icon or member screens redisplays
        // what the cache holds then.
        refreshGroupInfo();
    }

    @Override
    protected void initTitleBar() {
        setTitle("我创建的圈子");
        setLeftImageButton(R.drawable.btn_back, new MineSetBackClickListener(this));
    }

    @Override
    protected void initListeners() {
        groupNameLayout.setOnClickListener(new ClickListener());
        groupPictureLayout.setOnClickListener(new ClickListener());
        inviteLayout.setOnClickListener(new ClickListener());
        groupMemberLayout.setOnClickListener(new ClickListener());
        clearHistoryLayout.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, is ignored.
        switch (resultCode) {
            case RESULT_OK:
                // Shown for any RESULT_OK result, before the request code or the returned data are
                // checked.
                showLoadingDialog("正在刷新请稍后。。。");
                switch (requestCode) {
                    case 10022:
                        String name = data.getStringExtra("data_return");
                        if (name != null) {
                            // A null name from the rename screen sends no request.
                            GroupApi.updateGroupName(groupId, name, new ModifySuccessCallback(this));
                        }
                        break;
                    case 10023:
                        Bundle extras = data.getExtras();
                        Bitmap groupIcon = null;
                        if (extras != null) {
                            // A missing "data" entry leaves groupIcon null; otherwise the Object
                            // is cast to Bitmap.
                            groupIcon = extras.get("data") == null ? null : (Bitmap) extras.get("data");
                        }
                        String imageName = data.getStringExtra("imagePath");
                        // The bitmap only gates the upload; what is uploaded is the file named by
                        // the "imagePath" extra, and both must be present.
                        if (groupIcon != null && imageName != null) {
                            LogUtils.info("tag", imageName);
                            GroupApi.uploadGroupIcon(groupId, imageName, new SetCallback(this));
                        }
                        break;
                }
                break;
        }
    }

    class ClickListener implements View.OnClickListener {
        final GroupChatMineSetActivity activity = GroupChatMineSetActivity.this;
        private ClickListener() {}

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.chat_mine_group_name:
                    intent.setClass(GroupChatMineSetActivity.this, CommonChangeActivity.class);
                    // The default word is the name last read from the cache by refreshGroupInfo.
                    intent.putExtra("change_title_name", "圈子名称");
                    intent.putExtra(IntentExtras.COMMON_CHANGE_DEFAULT_WORD, groupName);
                    startActivityForResult(intent, 10022);
                    break;
                case R.id.chat_mine_group_picture:
                    intent.setClass(GroupChatMineSetActivity.this, DialogToTakePicActivity.class);
                    startActivityForResult(intent, 10023);
                    break;
                case R.id.chat_mine_invite:
                    intent.setClass(GroupChatMineSetActivity.this, GroupInvitePeopleJoinActivity.class);
                    startActivity(intent);
                    break;
                case R.id.chat_mine_group_member:
                    intent.setClass(GroupChatMineSetActivity.this, GroupMemberActivity.class);
                    // isclickable is true here and false on the joined-group settings screen.
                    intent.putExtra("isclickable", true);
                    startActivity(intent);
                    break;
                case R.id.chat_mine_clear_history:
                    if (emGroupId!=null){
                        // ExitGroupClickListener receives this ClickListener, whose activity field
                        // refers to the screen.
                        showAlertDialog("是否清空聊天记录", new ExitGroupClickListener(this));
                    }else{
                        showToast("暂无环信ID");
                    }
                    break;
            }
        }
    }
}
