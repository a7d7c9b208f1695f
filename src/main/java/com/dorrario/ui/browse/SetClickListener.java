/*
 * Opens MineSetActivity from MineFragment, using the fragment's context field, which MineFragment
 * sets while creating its view, before onResume attaches this listener.
 */
package com.dorrario.ui.browse;

import android.content.Intent;
import android.view.View;

import com.dorrario.ui.activity.MineSetActivity;

class SetClickListener implements View.OnClickListener {
    final MineFragment fragment;

    SetClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.context, MineSetActivity.class);
        fragment.startActivity(intent);
    }
}
