/*
 * Opens MineCreateBabyInfoActivity with no extras to add a baby. The screen is started without
 * requesting a result.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;

class MineBabyInfoAddListener
    implements android.view.View.OnClickListener
{

    final MineBabyInfoListActivity activity;

    MineBabyInfoAddListener(MineBabyInfoListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, MineCreateBabyInfoActivity.class);
        activity.startActivity(intent);
    }
}
