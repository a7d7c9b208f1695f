/*
 * Collects phone numbers to invite to a group and sends them one SMS-style invitation. Numbers
 * come back from a picker under request code 1 and are added to invitedPhones after the user's own
 * number and duplicates are refused; the adapter built over that list is refreshed after each add.
 * queryFriends joins the numbers with semicolons and starts the intent
 * CropIntentUtil.buildInviteIntent builds. The title's send button and the add button act through
 * listeners given this screen.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.CropIntentUtil;
import com.dorrario.data.cache.DataCache;
import com.dorrario.ui.adapter.InvitePeopleAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupInvitePeopleJoinActivity extends BaseActivity {
    private TextView addButton;
    private ImageView contactButton;
    EditText phoneInput;
    /**
     * Kept in the order numbers were added; the adapter was built over this list.
     */
    ArrayList<String> invitedPhones;
    /**
     * The current user's mobile, read once and used to refuse inviting oneself.
     */
    String myPhone;
    InvitePeopleAdapter memberAdapter;
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_group_invite);
    }

    @Override
    protected void initViews() {
        myPhone = DataCache.getCurrentUser().getMobile();
        phoneInput=(EditText)findViewById(R.id.group_chat_invite_phone);
        addButton=(TextView)findViewById(R.id.group_chat_invite_add);
        contactButton=(ImageView)findViewById(R.id.group_chat_invite_contact);
        ListView peopleListView=(ListView)findViewById(R.id.group_chat_invite_people_listview);
        invitedPhones = new ArrayList<String>();
        memberAdapter = new InvitePeopleAdapter(this, invitedPhones,R.layout.adapter_item_group_chat_invite);
        peopleListView.setAdapter(memberAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleBar() {
        setTitle("邀请新成员");
        setRightTextButton("发送", new InvitePeopleSendClickListener(this));
        setLeftImageButton(R.drawable.btn_back, new InviteBackClickListener(this));
    }

    void queryFriends(List<String> phones) {
        // Returning early on null or empty input also keeps setLength below from getting -1.
        if (phones == null || phones.size() == 0) {
            return;
        }
        StringBuffer phoneNumberBuffer = new StringBuffer();
        for (String phone : phones) {
            phoneNumberBuffer.append(phone);
            phoneNumberBuffer.append(";");
        }
        // Drops the trailing separator: ["138", "139"] builds "138;139;" and ends as "138;139".
        phoneNumberBuffer.setLength(phoneNumberBuffer.length() - 1);
        //以分号拼接号码，发出邀请
        Intent smsIntent = CropIntentUtil.buildInviteIntent(phoneNumberBuffer.toString(),
                "我在宝护创建了圈子，快接受邀请加入我的圈子吧~~");
        startActivity(smsIntent);
    }

    @Override
    protected void initListeners() {
        contactButton.setOnClickListener(new ContactPickClickListener(this));
        addButton.setOnClickListener(new InviteAddClickListener(this));
        memberAdapter.setDeleteListener(new GroupInvitePeopleRemoveListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        String phone = data.getStringExtra("data_return");
                        if (phone != null && phone.equals(myPhone)) {
                            showToast("您不能邀请自己");
                            return;
                        }
                        // contains compares with String.equals, so the same number written with
                        // different spacing counts as new.
                        if (invitedPhones.contains(phone)) {
                            showToast("已有此联系人");
                            return;
                        }
                        invitedPhones.add(phone);
                        // Asks the adapter to redraw now that the list it was built over has
                        // grown.
                        memberAdapter.notifyDataSetChanged();
                        break;
                }

                break;
        }
    }
}
