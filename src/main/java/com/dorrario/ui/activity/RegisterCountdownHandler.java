/*
 * Drives the resend-code countdown on RegisteredActivity's getCodeButton: each 10001 message
 * updates the button text and queues the next with one second less after 1000 ms, until the count
 * leaves 1 to 300 and the button is re-enabled.
 */
package com.dorrario.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.dorrario.R;
import com.dorrario.common.date.LogUtils;

class RegisterCountdownHandler extends Handler {

    final RegisteredActivity activity;

    public void handleMessage(Message message) {
        switch (message.what) {
            case 10001: {
                int secondsLeft = message.arg1;
                // Logged on every tick.
                LogUtils.info("tag", "lastTime: " + secondsLeft + " THREE_MINUTES: 60 ONE_HOUR: 300");
                // Up to 60 seconds the label shows seconds; 45 shows "45" and queues 44.
                if (secondsLeft > 0 && secondsLeft <= 60L) {
                    activity.getCodeButton.setText(Html.fromHtml("<font color=\"#FFE400\">" + secondsLeft
                            + "</font> <font color=\"#FFFFFF\">秒后 重新获取</font>"));
                    Message next = Message.obtain();
                    next.what = 10001;
                    next.arg1 = secondsLeft - 1;
                    activity.countdownHandler.sendMessageDelayed(next, 1000L);
                } else if (secondsLeft > 60L && secondsLeft <= 300L) {
                    activity.getCodeButton.setText(Html.fromHtml("<font color=\"#FFE400\">" + ((secondsLeft + 59) / 60)
                            + "</font> <font color=\"#FFFFFF\">分后 重新获取</font>"));
                    Message next = Message.obtain();
                    next.what = 10001;
                    next.arg1 = secondsLeft - 1;
                    activity.countdownHandler.sendMessageDelayed(next, 1000L);
                } else {
                    activity.getCodeButton.setClickable(true);
                    activity.getCodeButton.setBackgroundResource(R.drawable.btn_able_press);
                    activity.getCodeButton.setText("获取验证码");
                }
                break;
            }
            default:
                break;
        }
        super.handleMessage(message);
    }

    RegisterCountdownHandler(RegisteredActivity activity) {
        this.activity = activity;
    }
}
