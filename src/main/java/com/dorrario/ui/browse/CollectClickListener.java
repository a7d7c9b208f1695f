/*
 * Click listener for a MineFragment row that opens MineCollectedActivity, using the fragment's
 * current activity as the Intent context, so it must fire only while the fragment is attached.
 */
package com.dorrario.ui.browse;

import android.content.Intent;
import android.view.View;

import com.dorrario.ui.activity.MineCollectedActivity;

class CollectClickListener implements View.OnClickListener {
    final MineFragment fragment;

    CollectClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), MineCollectedActivity.class);
        fragment.startActivity(intent);
    }
}
