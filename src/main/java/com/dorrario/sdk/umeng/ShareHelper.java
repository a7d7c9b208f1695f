package com.dorrario.sdk.umeng;

import android.app.Activity;
import android.content.Intent;

import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.bean.LeadInfo;

/**
 * Shares text through the system chooser (ACTION_SEND).
 */
public class ShareHelper {

    private static String shareContent;

    /**
     * The system chooser lists the sharing apps itself, so there is nothing to set up.
     */
    public static void init(Activity activity) {
    }

    public static void setShareContent(Activity activity, String content) {
        shareContent = content;
    }

    /**
     * Opens the chooser with the content set last.
     */
    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    public static void share(Activity activity, String content) {
        setShareContent(activity, content);
        share(activity);
    }

    public static void share(Activity activity, HelpInfo help) {
        share(activity, help.getDescription());
    }

    public static void share(Activity activity, LeadInfo lead) {
        share(activity, lead.getDescription());
    }
}
