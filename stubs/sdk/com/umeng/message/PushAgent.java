// Stands in for Umeng push's PushAgent: keeps the on/off state and the handlers the app sets. The
// first enable() registers this device under a random token (reported to the register callback);
// disable() while enabled is reported to the unregister callback. No push service sends messages:
// deliver() hands a message to the app's handlers as the service and the notification tap would.
package com.umeng.message;

import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private boolean enabled;
    private String registrationId = "";
    private IUmengRegisterCallback registerCallback;
    private IUmengUnregisterCallback unregisterCallback;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** A pushed message: the message handler's notification is shown, then the user taps it. */
    public void deliver(Context context, UMessage msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(0, messageHandler.getNotification(context, msg));
        clickHandler.dealWithCustomAction(context, msg);
    }

    public void setRegisterCallback(IUmengRegisterCallback callback) {
        registerCallback = callback;
    }

    public void setUnregisterCallback(IUmengUnregisterCallback callback) {
        unregisterCallback = callback;
    }

    public void onAppStart() {
    }

    public void enable() {
        enabled = true;
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
            if (registerCallback != null) {
                registerCallback.onRegistered(registrationId);
            }
        }
    }

    public void disable() {
        if (enabled && unregisterCallback != null) {
            unregisterCallback.onUnregistered(registrationId);
        }
        enabled = false;
    }

    /** The device token; empty while not registered. */
    public String getRegistrationId() {
        return registrationId;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
