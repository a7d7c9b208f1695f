/*
 * Closes MineCollectedActivity when clicked.
 */
package com.dorrario.ui.activity;

import android.view.View;

class MineCollectedBackListener
    implements android.view.View.OnClickListener
{

    final MineCollectedActivity activity;

    MineCollectedBackListener(MineCollectedActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
