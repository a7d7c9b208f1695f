package com.dorrario.ui.activity;

import android.view.View;

/**
 * Click listener for back button in user info
 */
class UserInfoBackClickListener implements View.OnClickListener {

    final MineEditUserInfoActivity activity;

    UserInfoBackClickListener(MineEditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
