/*
 * Feedback form with a content field, an email field and a character counter. Back and submit run
 * through handler classes that receive this activity. Content input passes through
 * FeedbackInputFilter, then a 500-character cap, and FeedbackTextWatcher reacts to each change.
 * The right title text starts translucent white, at alpha 0x80 (about 50%).
 */
package com.dorrario.ui.activity;

import android.graphics.Color;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrario.R;

/**
 * 意见反馈界面
 *
 */
public class MineFeedbackActivity extends BaseActivity {
    /**
     * Must match the 500 in the LengthFilter below.
     */
    private final String maxCountSuffix = "/500";
    EditText contentEdit;
    EditText emailEdit;
    TextView numberText;
    TextView rightTitleText;
    String draftContent;
    String draftMail;


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_feedback);
    }

    @Override
    protected void initViews() {
        rightTitleText = findView(R.id.right_title_text);
        contentEdit = findView(R.id.activity_mine_feedback_content);
        emailEdit = findView(R.id.activity_mine_feedback_mail);
        numberText = findView(R.id.activity_mine_feedback_number);

    }

    @Override
    protected void initTitleBar() {
        setTitle("意见反馈");
        setLeftImageButton(R.drawable.btn_back,new FeedbackBackClickHandler(this));

        setRightTextButton("提交", new FeedbackSubmitHandler(this));

    }

    @Override
    protected void initData() {
        rightTitleText.setTextColor(Color.parseColor("#80ffffff"));
    }

    @Override
    protected void initListeners() {
        // Filters run in array order, so FeedbackInputFilter sees each edit before the
        // 500-character cap trims it.
        contentEdit.setFilters(new InputFilter[]{new FeedbackInputFilter(this), new InputFilter.LengthFilter(500)});
        contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));
    }
}
