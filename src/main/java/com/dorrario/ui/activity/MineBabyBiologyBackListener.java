/*
 * Closes MineBabyBiology when clicked, without returning a result.
 */
package com.dorrario.ui.activity;

import android.view.View;

class MineBabyBiologyBackListener
    implements android.view.View.OnClickListener
{

    final MineBabyBiology activity;

    MineBabyBiologyBackListener(MineBabyBiology activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
