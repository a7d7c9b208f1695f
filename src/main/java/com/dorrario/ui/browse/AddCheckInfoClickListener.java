package com.dorrario.ui.browse;

import android.content.Intent;
import android.view.View;

import com.dorrario.ui.activity.CheckedAddCheckInfoActivity;

/**
 * Camera button. It asks the user to complete baby info when no baby exists. Otherwise it opens
 * record creation for the selected cover, passed by its baby id.
 */
class AddCheckInfoClickListener implements View.OnClickListener {

    final CheckedFragment fragment;

    AddCheckInfoClickListener(CheckedFragment browseFragment) {
        fragment = browseFragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.babyList == null || fragment.babyList.size() == 0) {
            fragment.showCompleteBabyInfoTip();
        } else {
            Intent mineIntent = new Intent(fragment.getActivity(), CheckedAddCheckInfoActivity.class);
            mineIntent.putExtra("babyId", fragment.babyList.get(fragment.selectedIndex).getId());
            fragment.startActivity(mineIntent);
        }
    }
}
