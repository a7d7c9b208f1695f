/*
 * Reopens GuideActivity from the about screen, passing firstInto as false and keeping the intent
 * in the shared aboutIntent field.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;

class MineAboutGuideListener
    implements android.view.View.OnClickListener
{

    final MineAboutDorrario activity;

    MineAboutGuideListener(MineAboutDorrario activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.aboutIntent = new Intent(activity, GuideActivity.class);
        activity.aboutIntent.putExtra("firstInto", false);
        activity.startActivity(activity.aboutIntent);
    }
}
