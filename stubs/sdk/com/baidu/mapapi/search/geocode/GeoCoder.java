// Stands in for Baidu Map SDK's GeoCoder: a reverse geocode answers, on the main looper, with the
// setting's address (LocationSetting) for the given point.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationSetting;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(LocationSetting.address(), option.location);
        handler.post(() -> listener.onGetReverseGeoCodeResult(result));
        return true;
    }

    /** Drops answers not yet delivered. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
