/*
 * Shows a bundled function-introduction HTML page in a WebView, with a back button in the title
 * bar.
 */
package com.dorrario.ui.activity;

import android.webkit.WebView;

import com.dorrario.R;

public class MineFunctionDescActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_function_desc);
    }

    @Override
    protected void initViews() {
        WebView wv = (WebView) findViewById(R.id.webView);
        wv.loadUrl("file:///android_asset/index_funtion.html");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initTitleBar() {
        setTitle("功能介绍");
        setLeftImageButton(R.drawable.btn_back, new FunctionDescBackClickListener(this));
    }
}
