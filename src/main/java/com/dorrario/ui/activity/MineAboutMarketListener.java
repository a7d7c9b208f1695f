package com.dorrario.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MineAboutMarketListener
    implements android.view.View.OnClickListener
{

    final MineAboutDorrario activity;

    MineAboutMarketListener(MineAboutDorrario activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            Uri uri = Uri.parse((new StringBuilder()).append("market://details?id=").append(activity.getApplication().getPackageName()).toString());
            activity.aboutIntent = new Intent("android.intent.action.VIEW", uri);
            // NEW_TASK lets the store app open in its own task.
            activity.aboutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(activity.aboutIntent);
        }
        catch (Exception exception)
        {
            // Any exception ends here, most often ActivityNotFoundException when no installed app
            // handles market links.
            activity.showToast("没有商城，请去下载");
        }
    }
}
