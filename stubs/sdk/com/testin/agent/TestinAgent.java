// Stands in for Testin crash report's TestinAgent: reports nothing.
package com.testin.agent;

import android.content.Context;

public class TestinAgent {

    public static void init(Context context) {
    }

    public static void setTestinUncaughtExceptionHandler(TestinUncaughtExceptionHandler handler) {
    }

    public static void setUserInfo(String userInfo) {
    }
}
