/*
 * Shows settings for a group the user has joined: its name and member count from GroupCache, plus
 * rows to view members, clear chat history and quit. The group is looked up again on every
 * onResume, so returning from another screen shows the cache's current data. Viewing members
 * reuses the launching intent, and clearing history asks for confirmation only when the group has
 * an emGroupId.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.data.bean.GroupInfo;
import com.dorrario.data.cache.GroupCache;

public class GroupChatJoinedSetActivity extends BaseActivity {
    private TextView groupNameView;
    private TextView peopleCountView;
    private RelativeLayout clearContentLayout;
    private Button quitButton;
    private RelativeLayout groupMemberLayout;
    GroupInfo groupInfo;
    private String groupId;
    Intent intent;
    String emGroupId;
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_chat_joined_set);
    }

    @Override
    protected void initViews() {
        intent=getIntent();
        groupId=intent.getStringExtra("id");
        groupNameView=(TextView)findViewById(R.id.chat_joined_group_name);
        peopleCountView=(TextView)findViewById(R.id.chat_joined_people);
        clearContentLayout=(RelativeLayout)findViewById(R.id.chat_joined_clear_content);
        quitButton=(Button)findViewById(R.id.chat_joined_quit_btn);
        groupMemberLayout=(RelativeLayout)findViewById(R.id.chat_joined_group_member);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No null check: the group with this id must be in GroupCache whenever the screen resumes.
        groupInfo = GroupCache.findGroupById(groupId);
        emGroupId=groupInfo.getEmGroupId();
        groupNameView.setText(groupInfo.getName());
        // Concatenated to a String because setText(int) would treat the count as a resource id.
        peopleCountView.setText("" + groupInfo.getTotalMember());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initTitleBar() {
        setTitle("我加入的圈子");
        setLeftImageButton(R.drawable.btn_back, new JoinedSetBackClickListener(this));
    }

    @Override
    protected void initListeners() {
        groupMemberLayout.setOnClickListener(new ClickListener());
        clearContentLayout.setOnClickListener(new ClickListener());
        quitButton.setOnClickListener(new ClickListener());
    }
    class ClickListener implements View.OnClickListener{
        /**
         * The dialog listeners are given this ClickListener, and this field is their reference to
         * the screen.
         */
        final GroupChatJoinedSetActivity activity = GroupChatJoinedSetActivity.this;
        private ClickListener() {}

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.chat_joined_group_member:
                    // The launching intent is retargeted, so its "id" extra goes on to
                    // GroupMemberActivity, here with isclickable false, where the created-group
                    // screen passes true.
                    intent.setClass(GroupChatJoinedSetActivity.this, GroupMemberActivity.class);
                    intent.putExtra("isclickable", false);
                    startActivity(intent);
                    break;
                case R.id.chat_joined_clear_content:
                    // Without an emGroupId only a toast is shown and no dialog opens.
                    if (emGroupId != null) {
                        showAlertDialog("是否清空聊天记录", new DisbandGroupClickListener(this));
                    } else {
                        showToast("暂无环信ID");
                    }
                    break;
                case R.id.chat_joined_quit_btn:
                    showAlertDialog("退出圈子后所有成员将收到相关信息", new DeleteGroupClickListener(this));
                    break;
            }
        }
    }
}
