/*
 * Finishes GuideActivity when its close control is clicked, with no preference change and no
 * navigation.
 */
package com.dorrario.ui.activity;

import android.view.View;

class GuideCloseListener
    implements android.view.View.OnClickListener
{

    final GuideActivity activity;

    GuideCloseListener(GuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
