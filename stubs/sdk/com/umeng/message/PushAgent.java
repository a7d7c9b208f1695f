// Stands in for Umeng push's PushAgent: keeps the on/off state the app sets. The first enable()
// registers this device under a random token (reported to the register callback); disable() while
// enabled is reported to the unregister callback. No push service sends messages.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private boolean enabled;
    private String registrationId = "";
    private IUmengRegisterCallback registerCallback;
    private IUmengUnregisterCallback unregisterCallback;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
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
