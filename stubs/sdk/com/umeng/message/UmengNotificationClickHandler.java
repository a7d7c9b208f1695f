// Stands in for Umeng push's UmengNotificationClickHandler: the SDK calls dealWithCustomAction when
// a notification with a custom action is clicked.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
