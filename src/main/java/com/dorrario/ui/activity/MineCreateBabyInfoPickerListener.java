package com.dorrario.ui.activity;

import android.view.View;

/**
 * Routes this click to the activity's back handling.
 */
class MineCreateBabyInfoPickerListener
    implements android.view.View.OnClickListener
{

    final MineCreateBabyInfoActivity activity;

    MineCreateBabyInfoPickerListener(MineCreateBabyInfoActivity minecreatebabyinfoactivity)
    {
        activity = minecreatebabyinfoactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.handleBackRequest();
    }
}
