/*
 * Displays the user agreement from a static layout, with a title and a back button and no data or
 * listeners of its own.
 */
package com.dorrario.ui.activity;

import com.dorrario.R;

public class MineUserProtocol extends BaseActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_user_protocol);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initTitleBar() {
        setTitle("用户协议");
        setLeftImageButton(R.drawable.btn_back, new UserProtocolBackClickListener(this));
    }

}
