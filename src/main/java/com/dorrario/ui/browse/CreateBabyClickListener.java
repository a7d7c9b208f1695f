/*
 * Opens the baby creation screen with request code 1 through the fragment, so the fragment
 * receives the result. It then closes the alert shown by showCompleteBabyInfoTip.
 */
package com.dorrario.ui.browse;

import android.content.Intent;
import android.view.View;

import com.dorrario.ui.activity.MineCreateBabyInfoActivity;

class CreateBabyClickListener implements View.OnClickListener {

    final CheckedFragment fragment;

    CreateBabyClickListener(CheckedFragment browseFragment) {
        fragment = browseFragment;
    }

    @Override
    public void onClick(View view) {
        Intent mineIntent = new Intent(fragment.getActivity(), MineCreateBabyInfoActivity.class);
        fragment.startActivityForResult(mineIntent, 1);
        fragment.dismissAlert();
    }
}
