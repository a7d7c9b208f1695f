/*
 * Sends every click to the activity's handleBackRequest and does nothing else.
 */
package com.dorrario.ui.activity;

import android.view.View;

class MineCreateBabyInfoPickerListener
    implements android.view.View.OnClickListener
{

    final MineCreateBabyInfoActivity activity;

    MineCreateBabyInfoPickerListener(MineCreateBabyInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.handleBackRequest();
    }
}
