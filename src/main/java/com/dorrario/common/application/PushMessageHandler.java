/*
 * Customizes how incoming push messages are handled: custom messages are handed to
 * CustomMessageRunnable on the main looper. Notifications with builder_id 1 are drawn from the
 * app's own notification_view layout, and any other id falls back to the push library's default.
 */
package com.dorrario.common.application;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.dorrario.R;
import com.dorrario.common.date.LogUtils;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class PushMessageHandler extends UmengMessageHandler {
    final ApplicationController controller;

    PushMessageHandler(ApplicationController controller) {
        this.controller = controller;
    }

    /**
     * 自定义消息的回调方法
     * */
    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {

        // Posting to the application's main looper makes the runnable, and its toast, run on the
        // main thread, whatever thread this callback arrives on.
        Handler handler = new Handler(controller.getMainLooper());
        handler.post(new CustomMessageRunnable(this, msg, context));

    }

    /**
     * 自定义通知栏样式的回调方法
     * */
    @Override
    public Notification getNotification(Context context, UMessage msg) {
        LogUtils.debug("com.dorrario",
                " UmengMessageHandler getNotification   ");
        Notification notification;
        switch (msg.builder_id) {
            case 1:
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                views.setTextViewText(R.id.notification_title, msg.title);
                views.setTextViewText(R.id.notification_text, msg.text);
                views.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                views.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                // The layout's title, text and both icons are filled from the message before it
                // becomes the content view; auto-cancel removes the notification once it is
                // tapped.
                builder.setContent(views);
                builder.setAutoCancel(true);
                notification = builder.getNotification();
                notification.contentView = views;
                break;
            default:
                // 若填写的builder_id并不存在，也使用默认。
                notification = super.getNotification(context, msg);
                break;
        }
        return notification;
    }
}
