/*
 * Generic one-field text editor configured by extras: a title, a default value and a hint. Input
 * passes through CommonChangeInputFilter and a 13-character limit, and a text watcher and a clear
 * button react to edits. The title bar offers back and a Save text button, both handled by helper
 * listeners given this activity.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorrario.R;
import com.dorrario.common.date.StringValidator;
import com.dorrario.common.extras.IntentExtras;

/**
 * 通用输入框修改页面
 */
public class CommonChangeActivity extends BaseActivity {

    /**
     * Package-visible so the helper listeners in this package can reach the intent, the field and
     * the clear button.
     */
    Intent intent;
    EditText editText;
    ImageView deleteButton;
    private String title;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_common_change_text);
    }

    @Override
    protected void initViews() {
        intent = getIntent();
        title = intent.getStringExtra("change_title_name");
        String defaultWord = intent.getStringExtra(IntentExtras.COMMON_CHANGE_DEFAULT_WORD);
        String hintWords = intent.getStringExtra("hint");
        editText = (EditText) findViewById(R.id.common_change_edittext);
        deleteButton = findView(R.id.common_change_delete);
        editText.setHint(hintWords);
        // With a default value, the cursor is placed after its last character and the clear button
        // is shown; otherwise the button keeps its layout visibility.
        if (!StringValidator.isEmpty(defaultWord)) {
            editText.setText(defaultWord);
            editText.setSelection(defaultWord.length());
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        // 设置输入框过滤器
        editText.setFilters(new InputFilter[]{new CommonChangeInputFilter(this), new InputFilter.LengthFilter(13)});
        editText.addTextChangedListener(new CommonChangeTextWatcher(this));
        deleteButton.setOnClickListener(new CommonChangeClearListener(this));
    }

    /**
     * 标题栏按钮监听
     */
    @Override
    protected void initTitleBar() {
        // Without a title extra the title bar keeps its default text.
        if (title != null) {
            setTitle(title);
        }
        setLeftImageButton(R.drawable.btn_back, new CommonChangeCloseListener(this));
        /** 右上角保存 */
        setRightTextButton("保存", new CommonChangeSaveListener(this));
    }

}
