/*
 * About screen that shows the app's version name under an orange title bar with a back button. Its
 * three rows are wired in initListeners to separate listener classes, each of which holds this
 * activity.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DeviceUtils;

public class MineAboutDorrario extends BaseActivity {

    RelativeLayout titleLayout;

    private TextView versionText;

    private RelativeLayout scoreLayout;
    private RelativeLayout welcomeLayout;
    private RelativeLayout functionLayout;

    Intent aboutIntent;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_about);
    }

    @Override
    protected void initViews() {
        titleLayout = (RelativeLayout) findView(R.id.title_layout);
        // The title bar colour is set in code here, overriding whatever background the layout
        // gives it.
        titleLayout.setBackgroundColor(Color.parseColor("#f98425"));

        versionText = (TextView)findView(R.id.activity_mine_about_version);

        scoreLayout = (RelativeLayout)findView(R.id.activity_mine_about_score_layout);
        welcomeLayout = (RelativeLayout)findView(R.id.activity_mine_about_welcome_layout);
        functionLayout = (RelativeLayout)findView(R.id.activity_mine_about_function_layout);
    }

    @Override
    protected void initTitleBar() {
        setTitle("关于");
        setLeftImageButton(R.drawable.btn_back, new MineAboutBackListener(this));
    }

    @Override
    protected void initData() {
        // The version text comes from DeviceUtils.getVersionName.
        versionText.setText(DeviceUtils.getVersionName(this));
    }

    @Override
    protected void initListeners() {
        // The rows were looked up in initViews, so this wiring needs initViews to have run first.
        scoreLayout.setOnClickListener(new MineAboutMarketListener(this));
        welcomeLayout.setOnClickListener(new MineAboutGuideListener(this));
        functionLayout.setOnClickListener(new MineAboutFunctionListener(this));
    }
}
