// Stands in for Umeng push's IUmengRegisterCallback (the method the app implements).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
