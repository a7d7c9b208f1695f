/*
 * Opens MineFunctionDescActivity from the about screen.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;

class MineAboutFunctionListener
    implements android.view.View.OnClickListener
{

    final MineAboutDorrario activity;

    MineAboutFunctionListener(MineAboutDorrario activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The intent is kept in the activity's aboutIntent field, which each about-screen listener
        // overwrites before use.
        activity.aboutIntent = new Intent(activity, MineFunctionDescActivity.class);
        activity.startActivity(activity.aboutIntent);
    }
}
