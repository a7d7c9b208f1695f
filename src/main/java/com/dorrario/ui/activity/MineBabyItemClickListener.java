/*
 * Item click listener on the personal centre's baby list that opens MineCreateBabyInfoActivity for
 * the tapped baby.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped baby in the baby info screen in non-create mode.
 */
class MineBabyItemClickListener implements AdapterView.OnItemClickListener {

    final MineActivity activity;

    MineBabyItemClickListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, MineCreateBabyInfoActivity.class);
        intent.putExtra("isCreateBaby", false);
        // position indexes activity.babies directly, so the list must show babies in that same
        // order with no header rows.
        intent.putExtra("baby_info", activity.babies.get(position));
        activity.startActivity(intent);
    }
}
