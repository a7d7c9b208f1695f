/*
 * Runs the countdown label on MineLoginActivity's identifyButton. Each message with what 10001
 * carries the seconds left in arg1. The handler redraws the label, then posts the next message one
 * second later with arg1 lowered by one. This repeats until the count leaves the range 1 to 3600,
 * and then the button is restored.
 */
package com.dorrario.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.dorrario.R;
import com.dorrario.common.date.DensityUtil;

/**
 * Handler for the verification code countdown timer
 */
class CountdownHandler extends Handler {

    final MineLoginActivity activity;

    CountdownHandler(MineLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10001:
                int secondsLeft = msg.arg1;
                DensityUtil.dpToPx(activity, 13.0f);

                // From 1 to 90 seconds, the label shows whole seconds in two colours.
                if (secondsLeft > 0 && secondsLeft <= 90) {
                    activity.identifyButton.setTextSize(13.0f);
                    activity.identifyButton.setText(Html
                            .fromHtml("<font color=\"#FFE400\">" + secondsLeft
                                    + "</font> <font color=\"#FFFFFF\">秒后 重新获取</font>"));
                    Message message = Message.obtain();
                    message.what = 10001;
                    message.arg1 = secondsLeft - 1;
                    // Posted to activity.messageHandler after 1000 ms. Each tick lowers arg1 by
                    // one, so a count of 90 reaches 0 after 90 ticks.
                    activity.messageHandler.sendMessageDelayed(message, 1000);
                } else if (secondsLeft > 90 && secondsLeft <= 3600) {
                    activity.identifyButton.setTextSize(13.0f);
                    activity.identifyButton.setText(Html
                            .fromHtml("<font color=\"#FFE400\">"
                                    + ((secondsLeft + 59) / 60)
                                    + "</font> <font color=\"#FFFFFF\">分后 重新获取</font>"));
                    Message message = Message.obtain();
                    message.what = 10001;
                    message.arg1 = secondsLeft - 1;
                    activity.messageHandler.sendMessageDelayed(message, 1000);
                } else {
                    activity.identifyButton.setTextSize(16.0f);
                    activity.identifyButton.setClickable(true);
                    activity.identifyButton
                            .setBackgroundResource(R.drawable.btn_able_press);
                    activity.identifyButton.setText("获取验证码");
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
