/*
 * Opens the tapped baby in MineCreateBabyInfoActivity with isCreateBaby set to false.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;

import com.dorrario.ui.adapter.MineBabyInfoAdapter;

import java.io.Serializable;

class MineBabyInfoItemClickListener
    implements MineBabyInfoAdapter.OnItemClickListener
{

    final MineBabyInfoListActivity activity;

    MineBabyInfoItemClickListener(MineBabyInfoListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position)
    {
        Intent intent = new Intent(activity, MineCreateBabyInfoActivity.class);
        intent.putExtra("isCreateBaby", false);
        // The baby at the tapped position travels as a Serializable extra, so its class must
        // implement Serializable or the cast fails.
        intent.putExtra("baby_info", (Serializable)activity.babies.get(position));
        activity.startActivity(intent);
    }
}
