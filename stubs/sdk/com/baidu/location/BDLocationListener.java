// Stands in for Baidu LocSDK's BDLocationListener (the method the app implements).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
