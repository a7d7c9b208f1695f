package com.dorrario.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.dorrario.R;

/**
 * Countdown for the code button. Each message carries the seconds left in arg1 and re-posts with
 * arg1-1 one second later.
 */
class RetrieveCountdownHandler extends Handler {

    final RetrievePasswordActivity activity;

    public void handleMessage(Message message) {
        switch (message.what) {
            case 10001: {
                if (activity.isFinishing()) {
                    break;
                }
                int l = message.arg1;
                // From 1 to 60 seconds left, the button shows the count in seconds.
                if (l > 0 && l <= 60L) {
                    activity.identifyButton.setText(Html.fromHtml("<font color=\"#FFE400\">" + l
                            + "</font> 秒后 重新获取"));
                    Message message1 = Message.obtain();
                    message1.what = 10001;
                    message1.arg1 = l - 1;
                    activity.countdownHandler.sendMessageDelayed(message1, 1000L);
                } else if (l > 60L && l <= 300L) {
                    activity.identifyButton.setText(Html.fromHtml("<font color=\"#FFE400\">" + ((l + 59) / 60)
                            + "</font> <font color=\"#FFFFFF\">分后 重新获取</font>"));
                    Message message2 = Message.obtain();
                    message2.what = 10001;
                    message2.arg1 = l - 1;
                    activity.countdownHandler.sendMessageDelayed(message2, 1000L);
                } else {
                    activity.identifyButton.setClickable(true);
                    activity.identifyButton.setBackgroundResource(R.drawable.btn_able_press);
                    activity.identifyButton.setText("获取验证码");
                }
                break;
            }
            default:
                break;
        }
        super.handleMessage(message);
    }

    RetrieveCountdownHandler(RetrievePasswordActivity activity) {
        this.activity = activity;
    }
}
