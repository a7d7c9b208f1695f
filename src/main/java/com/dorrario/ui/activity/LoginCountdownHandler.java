package com.dorrario.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.dorrario.common.date.DensityUtil;

/**
 * Drives the resend countdown on the verification-code button. Only what 10001 is handled, and
 * every other message falls through unchanged.
 */
class LoginCountdownHandler extends Handler
{

    final LoginActivity activity;

    LoginCountdownHandler(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            break;

        case 10001: 
            // arg1 holds the remaining seconds; re-posts itself every second until it reaches 0
            int secondsLeft = message.arg1;
            DensityUtil.dpToPx(activity, 13F);
            // From 1 to 90 seconds the exact count is shown.
            if (secondsLeft > 0 && secondsLeft <= 90L)
            {
                activity.codeButton.setTextSize(13F);
                // The button stays unclickable on every tick of the countdown.
                activity.codeButton.setClickable(false);
                activity.codeButton.setText(Html.fromHtml((new StringBuilder()).append("<font color=\"#F98425\">").append(secondsLeft).append("</font>").append(" <font color=\"#a8a7a7\">秒后 重新获取</font>").toString()));
                Message next = Message.obtain();
                next.what = 10001;
                next.arg1 = secondsLeft - 1;
                // Each tick queues the next one a second later with one second less. The countdown
                // runs through the activity's handler field.
                activity.handler.sendMessageDelayed(next, 1000L);
            } else
            if (secondsLeft > 90L && secondsLeft <= 3600L)
            {
                activity.codeButton.setTextSize(13F);
                activity.codeButton.setClickable(false);
                // From 91 to 3600 seconds minutes are shown rounded up as (secondsLeft + 59) / 60, so 125 shows 3
                // and 3600 shows 60.
                activity.codeButton.setText(Html.fromHtml((new StringBuilder()).append("<font color=\"#F98425\">").append((secondsLeft + 59) / 60).append("</font>").append(" <font color=\"#a8a7a7\">分后 重新获取</font>").toString()));
                Message next = Message.obtain();
                next.what = 10001;
                next.arg1 = secondsLeft - 1;
                activity.handler.sendMessageDelayed(next, 1000L);
            } else
            {
                // Zero, a negative value or anything above 3600 ends the countdown. The label and
                // the button are reset and no further tick is queued.
                activity.codeButton.setText("获取验证码");
                activity.codeButton.setClickable(true);
            }
            break;
        }
        super.handleMessage(message);
    }
}
