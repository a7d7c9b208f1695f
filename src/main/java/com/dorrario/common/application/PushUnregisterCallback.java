/*
 * On push unregistration, broadcasts the same CALLBACK_RECEIVER_ACTION as PushRegisterCallback
 * with no extras, so a receiver of that action cannot tell the two events apart.
 */
package com.dorrario.common.application;

import android.content.Intent;

import com.umeng.message.IUmengUnregisterCallback;

class PushUnregisterCallback implements IUmengUnregisterCallback {
    final ApplicationController controller;

    PushUnregisterCallback(ApplicationController controller) {
        this.controller = controller;
    }

    public void onUnregistered(String registrationId) {
        Intent intent = new Intent(ApplicationController.CALLBACK_RECEIVER_ACTION);
        controller.sendBroadcast(intent);
    }
}
