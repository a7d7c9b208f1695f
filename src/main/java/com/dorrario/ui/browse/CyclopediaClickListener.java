/*
 * Click listener for a MineFragment row that opens CyclopediaListActivity; it uses the fragment's
 * current activity as the Intent context, so the fragment must be attached when it fires.
 */
package com.dorrario.ui.browse;

import android.content.Intent;
import android.view.View;

import com.dorrario.ui.activity.CyclopediaListActivity;

class CyclopediaClickListener implements View.OnClickListener {
    final MineFragment fragment;

    CyclopediaClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), CyclopediaListActivity.class);
        fragment.startActivity(intent);
    }
}
