/*
 * Closes the baby info screen.
 */
package com.dorrario.ui.activity;

import android.view.View;

class MineCreateBabyInfoCloseListener
    implements android.view.View.OnClickListener
{

    final MineCreateBabyInfoActivity activity;

    MineCreateBabyInfoCloseListener(MineCreateBabyInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The popup is dismissed first so that it is not left showing over a finished activity's
        // window.
        activity.dismissPopupDialog();
        activity.finish();
    }
}
