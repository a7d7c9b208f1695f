// Stands in for Umeng push's IUmengUnregisterCallback (the method the app implements).
package com.umeng.message;

public interface IUmengUnregisterCallback {
    void onUnregistered(String registrationId);
}
