/*
 * Closes the MineAboutDorrario screen when clicked, returning to the screen that opened it.
 */
package com.dorrario.ui.activity;

import android.view.View;

class MineAboutBackListener
    implements android.view.View.OnClickListener
{

    final MineAboutDorrario activity;

    MineAboutBackListener(MineAboutDorrario activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
