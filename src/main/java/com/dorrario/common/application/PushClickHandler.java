/*
 * Handles taps on push notifications that carry a custom action, turning the JSON payload into a
 * lead or help record and getting BrowseHelpInfoActivity to show it. When the app is already
 * running, the intent is wrapped in a BrowseInfoEvent and posted on the default EventBus for its
 * subscribers; when it is not, the app's launch intent is started with the same extras. Both
 * record types put browse_baby_info_type first, so the receiver knows which record extra follows.
 */
package com.dorrario.common.application;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.bus.event.BrowseInfoEvent;
import com.dorrario.common.date.DeviceUtils;
import com.dorrario.common.date.LogUtils;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.ui.activity.BrowseHelpInfoActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import de.greenrobot.event.EventBus;

class PushClickHandler extends UmengNotificationClickHandler {
    final ApplicationController controller;

    PushClickHandler(ApplicationController controller) {
        this.controller = controller;
    }

    /**
     * 处理自定义消息动作的回调方法
     * */
    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {

        // The raw custom string is logged before parsing, so it appears in the log even when
        // parsing fails.
        LogUtils.debug("自定义消息", msg.custom);
        try {
            // Example payload: {"type":"lead","data":{...}}. "lead" yields LeadInfo with browse
            // type TYPE_LEAD; "help" yields HelpInfo with TYPE_HELP; other types open nothing. A
            // JSONException is printed and nothing opens.
            JSONObject json = JSON.parseObject(msg.custom);
            String pushMsgType = json.getString("type");
            // The type match is exact and case-sensitive.
            if (pushMsgType.equals("lead")) {
                LeadInfo lead = JSON.parseObject(json.getString("data"), LeadInfo.class);


                // There are three outcomes: running and logged in posts an intent aimed at
                // BrowseHelpInfoActivity; running but logged out posts an intent with no target
                // that carries only the extras; not running starts the app's launcher activity.
                if (DeviceUtils.isAppRunning(controller.getApplicationContext())) {
                    if (DataCache.isLoggedIn()) {
                        Intent intent = new Intent(controller.getApplicationContext(), BrowseHelpInfoActivity.class);
                        intent.putExtra("browse_baby_info_type", BrowseHelpInfoActivity.TYPE_LEAD);
                        intent.putExtra("babyClueInfo", lead);
                        EventBus.getDefault().post(new BrowseInfoEvent(intent));

                    }else{
                        // This intent names no component, so it carries only the extras and no
                        // activity to start.
                        Intent intent = new Intent();
                        intent.putExtra("browse_baby_info_type", BrowseHelpInfoActivity.TYPE_LEAD);
                        intent.putExtra("babyClueInfo", lead);
                        EventBus.getDefault().post(new BrowseInfoEvent(intent));
                    }
                } else {

                    // The extras ride on this package's launcher intent, and the activity is
                    // started directly from the application context instead of being posted as an
                    // event.
                    Intent intent = controller.getPackageManager().getLaunchIntentForPackage(controller.getPackageName());
                    intent.putExtra("browse_baby_info_type", BrowseHelpInfoActivity.TYPE_LEAD);
                    intent.putExtra("babyClueInfo", lead);
                    controller.startActivity(intent);

                }

            } else if (pushMsgType.equals("help")) {

                // The data field is parsed on its own as a HelpInfo, just as the lead branch
                // parses it as a LeadInfo.
                HelpInfo help = JSON.parseObject(json.getString("data"), HelpInfo.class);

                // Same routing as the lead branch, with the extra "babyHelpInfo" and browse type
                // TYPE_HELP.
                if (DeviceUtils.isAppRunning(controller.getApplicationContext())) {
                    if (DataCache.isLoggedIn()) {
                        Intent intent = new Intent(controller.getApplicationContext(), BrowseHelpInfoActivity.class);
                        intent.putExtra("browse_baby_info_type",
                                BrowseHelpInfoActivity.TYPE_HELP);
                        intent.putExtra("babyHelpInfo", help);

                        EventBus.getDefault().post(new BrowseInfoEvent(intent));

                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("browse_baby_info_type",
                                BrowseHelpInfoActivity.TYPE_HELP);
                        intent.putExtra("babyHelpInfo", help);

                        EventBus.getDefault().post(new BrowseInfoEvent(intent));
                    }
                } else {

                    Intent intent = controller.getPackageManager().getLaunchIntentForPackage(controller.getPackageName());
                    intent.putExtra("browse_baby_info_type",
                            BrowseHelpInfoActivity.TYPE_HELP);
                    intent.putExtra("babyHelpInfo", help);
                    controller.startActivity(intent);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
