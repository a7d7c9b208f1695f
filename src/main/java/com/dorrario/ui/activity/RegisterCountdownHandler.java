package com.dorrario.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.dorrario.R;
import com.dorrario.common.date.LogUtils;

/**
 * Countdown for the code button. Each message carries the seconds left in arg1 and re-posts with
 * arg1-1 one second later.
 */
class RegisterCountdownHandler extends Handler {

    final RegisteredActivity activity;

    public void handleMessage(Message message) {
        switch (message.what) {
            case 10001: {
                int l = message.arg1;
                LogUtils.info("tag", "lastTime: " + l + " THREE_MINUTES: 60 ONE_HOUR: 300");
                // From 1 to 60 seconds left, the button shows the count in seconds.
                if (l > 0 && l <= 60L) {
                    activity.getCodeButton.setText(Html.fromHtml("<font color=\"#FFE400\">" + l
                            + "</font> <font color=\"#FFFFFF\">秒后 重新获取</font>"));
                    Message message1 = Message.obtain();
                    message1.what = 10001;
                    message1.arg1 = l - 1;
                    activity.countdownHandler.sendMessageDelayed(message1, 1000L);
                } else if (l > 60L && l <= 300L) {
                    activity.getCodeButton.setText(Html.fromHtml("<font color=\"#FFE400\">" + ((l + 59) / 60)
                            + "</font> <font color=\"#FFFFFF\">分后 重新获取</font>"));
                    Message message2 = Message.obtain();
                    message2.what = 10001;
                    message2.arg1 = l - 1;
                    activity.countdownHandler.sendMessageDelayed(message2, 1000L);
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
