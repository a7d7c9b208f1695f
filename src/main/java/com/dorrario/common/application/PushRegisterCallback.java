/*
 * On successful push registration, broadcasts CALLBACK_RECEIVER_ACTION with no extras; the
 * registration id is not passed on, so receivers learn only that registration happened.
 */
package com.dorrario.common.application;

import android.content.Intent;

import com.umeng.message.IUmengRegisterCallback;

class PushRegisterCallback implements IUmengRegisterCallback {
    final ApplicationController controller;

    PushRegisterCallback(ApplicationController controller) {
        this.controller = controller;
    }

    public void onRegistered(String registrationId) {
        Intent intent = new Intent(ApplicationController.CALLBACK_RECEIVER_ACTION);
        this.controller.sendBroadcast(intent);
    }
}
