/*
 * Closes the baby list screen when clicked.
 */
package com.dorrario.ui.activity;

import android.view.View;

class MineBabyInfoListBackListener
    implements android.view.View.OnClickListener
{

    final MineBabyInfoListActivity activity;

    MineBabyInfoListBackListener(MineBabyInfoListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
