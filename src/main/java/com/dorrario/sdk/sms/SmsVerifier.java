package com.dorrario.sdk.sms;

import android.content.Context;

import com.dorrario.common.date.LogUtils;

/**
 * Sends the SMS login code. No SMS service is joined in this build: the request is only logged,
 * and the server's code check stands in for it.
 */
public class SmsVerifier {

    public static void init(Context context) {
    }

    public static void sendVerificationCode(String phone) {
        LogUtils.debug("SmsVerifier", "verification code requested for " + phone);
    }
}
