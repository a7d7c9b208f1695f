/*
 * Shows one group's members in a grid, finding the group by the "id" extra of the launching
 * intent. initViews reads the intent extras. initData gets the group from GroupCache and binds its
 * member list to a MemberGridAdapter. refreshMembers reads the cache again and hands the new list
 * to that same adapter, on each resume and after an OK result for request 10024. Item clicks are
 * wired only when the "isclickable" extra is true.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.widget.GridView;

import com.dorrario.R;
import com.dorrario.data.bean.GroupInfo;
import com.dorrario.data.bean.MemberInfo;
import com.dorrario.data.cache.GroupCache;
import com.dorrario.ui.adapter.MemberGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子成员，显示圈子成员
 */
public class GroupMemberActivity extends BaseActivity{

    Intent intent;
    private boolean clickable;
    private GridView memberGridView;
    private GroupInfo groupInfo;
    private MemberGridAdapter memberAdapter;
    List<MemberInfo> members;
    private String groupId;
    @Override
    protected void onResume() {
        super.onResume();
        refreshMembers();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_group_member);
    }

    @Override
    protected void initViews() {

        intent = getIntent();
        // Defaults to false, so members are not clickable unless the caller passes true.
        clickable = intent.getBooleanExtra("isclickable", false);
        groupId = intent.getStringExtra("id");
        memberGridView = (GridView) findViewById(R.id.group_member_gridView);
        members = new ArrayList<MemberInfo>();
    }

    @Override
    protected void initData() {

        //成员列表
        groupInfo = GroupCache.findGroupById(groupId);
        // This replaces the empty list made in initViews, which only holds the field until the
        // cached group is read.
        members = groupInfo.getMembersList();

        memberAdapter = new MemberGridAdapter(GroupMemberActivity.this,members,R.layout.gridview_item_group_member);
        memberGridView.setAdapter(memberAdapter);

    }

    @Override
    protected void initListeners() {

        //设置itemClick事件
        if (clickable) {
            memberGridView.setOnItemClickListener(new GroupMemberItemClickListener(this));
        }
    }

    @Override
    protected void initTitleBar() {
        setTitle("圈子成员");
        setLeftImageButton(R.drawable.btn_back,new GroupMemberCloseListener(this));
    }

    /**
     * Needs the memberAdapter built in initData. It swaps that adapter's items rather than
     * building a new adapter, so the grid keeps one adapter while showing what the cache holds
     * now.
     */
    private void refreshMembers() {
        groupInfo = GroupCache.findGroupById(groupId);
        members = groupInfo.getMembersList();
        memberAdapter.setItems(members);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {

            switch(requestCode) {
                // Only this request code triggers a reload. Other OK results, and any result that
                // is not OK, leave the grid unchanged.
                case 10024:
                    refreshMembers();
                    break;
                default:
                    break;
            }

        }
    }

}
