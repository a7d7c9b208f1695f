/*
 * Runnable that PushMessageHandler posts to the main thread for each custom push message: it
 * reports the message click to the push service's tracker, shows the message's custom text as a
 * long toast, and logs it.
 */
package com.dorrario.common.application;

import android.content.Context;
import android.widget.Toast;

import com.dorrario.common.date.LogUtils;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

class CustomMessageRunnable implements
				Runnable {
    final PushMessageHandler handler;
     final UMessage msg;
    final Context context;

    CustomMessageRunnable(PushMessageHandler handler, UMessage msg, Context context) {
        this.handler = handler;
        this.msg = msg;
        this.context = context;
    }

    public void run() {
        // 统计自定义消息的点击
        UTrack.getInstance(handler.controller.getApplicationContext()).trackMsgClick(msg);

        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();

        LogUtils.debug("自定义消息", msg.custom);
    }

}
