// Stands in for Umeng update's UmengUpdateListener (the method the app implements).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
