/*
 * Edits the label shown for one group member. initViews reads the member from the "member_info"
 * extra and the group id from "id", fills in the name, avatar and current label, and hides the
 * remove button on the current user's own entry. initData asks GroupApi for label suggestions, and
 * tapping one copies it into the field. Input passes through ChineseFilter and a five-character
 * limit, and LabelWatcher shows the clear icon only while there is text. Saving and removal go
 * through separate listeners given this activity.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.api.GroupApi;
import com.dorrario.data.bean.MemberInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.adapter.LabelGridAdapter;
import com.dorrario.ui.widget.view.RoundImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupChangeLabelActivity extends BaseActivity {
    EditText labelEdit;
    MemberInfo member;
    GridView memberGrid;
    private String name;
    private String label;
    String userId;
    private String myId;
    String groupId;
    LabelGridAdapter adapter;
    /**
     * Suggestion texts read by position on a grid tap, so they must match the grid's item order.
     */
    List<String> suggestions;
    private Button quitButton;
    private ImageView clearButton;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_group_change_label);
    }

    @Override
    protected void initViews() {
        BitmapUtils bitmapUtils = StorageManager.getInstance().getBitmapUtils();
        Intent intent = getIntent();
        member = (MemberInfo) intent.getParcelableExtra("member_info");
        String picUrl = ImageUrlHelper.getImageUrl(member.getAvatarUrl());
        name = member.getName();
        label = member.getLabel();
        userId = member.getUserId();
        myId = DataCache.getCurrentUser().getId();
        groupId = intent.getStringExtra("id");
        RoundImageView iconImageView = (RoundImageView) findViewById(R.id.group_change_label_picture);
        memberGrid = (GridView) findViewById(R.id.group_member_gridView);
        TextView textView = ((TextView) findViewById(R.id.chat_mine_group_name));
        labelEdit = (EditText) findViewById(R.id.group_change_label_text);
        quitButton = (Button) findViewById(R.id.chat_label_quit_btn);
        clearButton = (ImageView) findView(R.id.group_change_label_delete);
        textView.setText(name);
        labelEdit.setText(label);
        // The avatar loads only when ImageUrlHelper returns a URL; with null the image view is
        // left as it is.
        if (picUrl != null) {
            bitmapUtils.display(iconImageView, picUrl);
        }
        // The remove button is hidden on the current user's own entry, so nobody can remove
        // themselves.
        if (myId.equals(userId)) {
            quitButton.setVisibility(View.GONE);
        } else {
            quitButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initData() {
        GroupApi.loadLabels(new GroupChangeLabelCallback(GroupChangeLabelActivity.this));
    }

    @Override
    protected void initTitleBar() {
        setTitle("位置信息");
        setRightTextButton("保存", new GroupChangeLabelSaveListener(GroupChangeLabelActivity.this));
        setLeftImageButton(R.drawable.btn_back, new GroupChangeLabelCloseListener(GroupChangeLabelActivity.this));
    }

    @Override
    protected void initListeners() {
        memberGrid.setOnItemClickListener(new SuggestionClickListener());
        quitButton.setOnClickListener(new ButtonClickListener());
        /**** 限制中文和长度 ****/
        labelEdit.setFilters(new InputFilter[]{new ChineseFilter(), new InputFilter.LengthFilter(5)});
        labelEdit.addTextChangedListener(new LabelWatcher());
        clearButton.setOnClickListener(new ButtonClickListener());
    }

    /**
     * One handler for both the clear icon and the remove button, told apart by view id.
     */
    class ButtonClickListener implements View.OnClickListener {
        final GroupChangeLabelActivity activity = GroupChangeLabelActivity.this;
        private ButtonClickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.group_change_label_delete:
                    labelEdit.setText("");
                    break;
                case R.id.chat_label_quit_btn:
                    // Asks for confirmation first; the dialog's button is handled by an
                    // InviteClickListener built from this listener.
                    showAlertDialog("是否要将此人移出圈子", new InviteClickListener(ButtonClickListener.this));
                    break;
                default:
                    break;
            }
        }
    }


    private class SuggestionClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Replaces the field's text with the tapped suggestion and puts the cursor at its end.
            labelEdit.setText(suggestions.get(position));
            labelEdit.setSelection((suggestions.get(position)).length());
        }
    }
    private class LabelWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change, so the clear icon shows only while the field has text.
            if (labelEdit.length() == 0) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    //输入限制
    private class ChineseFilter implements InputFilter {

        // 允许输入的字母和中文字符的正则表达式
        String regEx = "^[a-zA-Z\u4E00-\u9FA5]+$";

        /**
         * Checks only the inserted chunk, not the whole field: the chunk must consist entirely of
         * ASCII letters or CJK characters from U+4E00 to U+9FA5, or it is dropped. Typing 张 or
         * pasting abc passes, while pasting ab1 is rejected as a whole. A deletion arrives as an
         * empty source, which fails the pattern but returns an empty string either way. The
         * five-character LengthFilter set after this one then trims what remains.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The pattern is compiled again on each call.
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(source);

            // 输入中含有字母和中文以外的字符时，丢弃本次输入
            if (!m.matches()) {
                source = "";
            }
            return source;
        }
    }

}
