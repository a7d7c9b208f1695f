// Stands in for Baidu LocSDK's LocationClient (a device): start() and requestLocation() report the
// location of the setting (LocationSetting) as a network fix (locType 161) to the registered
// listeners, on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        requestLocation();
    }

    /** Drops fixes not yet delivered. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Returns 0: request accepted. */
    public int requestLocation() {
        handler.post(() -> {
            BDLocation location = new BDLocation(LocationSetting.latitude(), LocationSetting.longitude(), 161,
                    LocationSetting.address(), LocationSetting.city());
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
        return 0;
    }
}
