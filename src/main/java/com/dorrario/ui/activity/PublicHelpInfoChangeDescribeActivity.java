/*
 * Edits the clue description up to 300 characters. It fills the EditText from the "describe" extra
 * and shows a count such as "42 / 300"; filtering, counting, saving and going back are handled by
 * listener classes that receive this activity.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.StringValidator;

public class PublicHelpInfoChangeDescribeActivity extends BaseActivity {

    String describeText;                                    // 传进来的描述数据
    EditText describeEditText;                               // 输入框
    TextView numberText;                                  // 显示数字
    Intent intent;                                          // 传递数据的intent

    /**
     * Appended to the current length, e.g. 42 characters shows "42 / 300"; the 300 matches the
     * LengthFilter.
     */
    private final String numberSuffix = " / 300";

    // 用来传输数据的key
    public static final String DESCRIBE_KEY = "describe";
    public static final String DESCRIBE_NUMBER_KEY = "describe_number";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_public_help_info_change_describe);
    }

    @Override
    protected void initViews() {
        intent = getIntent();
        describeText = intent.getStringExtra(DESCRIBE_KEY);
        describeEditText = (EditText) findViewById(R.id.activity_public_help_info_change_edittext);
        numberText = (TextView) findViewById(R.id.activity_public_help_info_text_number);

        // Only a non-empty text is filled in; the cursor goes to its end so typing appends.
        if (!StringValidator.isEmpty(describeText)) {
            describeEditText.setText(describeText);
            numberText.setText(describeText.length() + numberSuffix);
            describeEditText.setSelection(describeText.length());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleBar() {
        setTitle("详情描述");
        setLeftImageButton(R.drawable.btn_back, new DescribeBackClickListener(this));
        setRightTextButton("保存", new DescribeSaveListener(this));

    }

    @Override
    protected void initListeners() {
        // Filters run in array order, so DescribeInputFilter sees input before LengthFilter caps
        // it at 300; setFilters replaces any filters set earlier.
        describeEditText.setFilters(new InputFilter[]{new DescribeInputFilter(this), new InputFilter.LengthFilter(300)});
        describeEditText.addTextChangedListener(new DescribeTextWatcher(this));
    }
}
