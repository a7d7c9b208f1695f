/*
 * Owns one LocationClient in a lazily created shared instance, set up for bd09ll coordinates with
 * addresses and periodic updates. start() and stop() control those updates, and requestOnce() asks
 * for an immediate fix in high-accuracy mode. Each fix reaches LocationReceiver. On the first fix
 * after construction or after requestOnce(), the receiver switches the client to battery-saving
 * mode. For a valid GPS or network fix, it stores the position in LocationCache, hands it to the
 * callback and uploads it for a logged-in user; every other result becomes a failure message. The
 * firstFix flag is shared between requestOnce() and the receiver.
 */
package com.dorrario.sdk.baiduloc;

import android.content.Context;

import com.dorrario.common.date.LogUtils;
import com.dorrario.data.api.AccountApi;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.cache.LocationCache;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
    /**
     * 3600000 ms is 60 × 60 × 1000, which is one hour; the constructor passes the same value as a
     * literal.
     */
    public static final int SCAN_SPAN_MS = 3600000;
    private static LocationHelper instance = null;
    private LocationClient client;
    private String coordType = "bd09ll";
    /**
     * Starts true, is set again by requestOnce(), and is cleared by the receiver once it has
     * switched to battery-saving mode.
     */
    private boolean firstFix = true;
    private LocationReceiver locationListener;
    private LocationClientOption option;

    public interface LocationCallback {
        void onFailure(final String failureString);

        void onLocation(final BDLocation location);
    }

    private LocationHelper(Context context) {
        this.client = new LocationClient(context);
        this.locationListener = new LocationReceiver();
        this.client.registerLocationListener(this.locationListener);
        this.option = new LocationClientOption();
        this.option.setProdName(context.getPackageName());
        this.option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        this.option.setCoorType(this.coordType);
        this.option.setScanSpan(3600000);
        this.option.setIsNeedAddress(true);
        this.client.setLocOption(this.option);
    }

    /**
     * The context is used only on the first call; later calls ignore the argument and return the
     * existing helper.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public void start() {
        this.client.start();
    }

    public void stop() {
        this.client.stop();
    }

    /**
     * Resets firstFix and restores high accuracy, so this request runs in that mode and the next
     * fix lowers it again. Returns the client's requestLocation() status code unchanged.
     */
    public int requestOnce() {
        this.firstFix = true;
        this.option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        this.client.setLocOption(this.option);
        return this.client.requestLocation();
    }

    public class LocationReceiver implements BDLocationListener {
        public LocationReceiver() {
        }

        @Override // com.baidu.location.BDLocationListener
        public void onReceiveLocation(BDLocation location) {
            LogUtils.debug("定位结果", "location.getLatitude()  ==  " + location.getLatitude());
            LogUtils.debug("定位结果", "location.getLongitude()  ==  " + location.getLongitude());
            // After the first high-accuracy fix, fall back to battery-saving mode.
            if (LocationHelper.this.firstFix) {
                LocationHelper.this.option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
                LocationHelper.this.client.setLocOption(LocationHelper.this.option);
                LocationHelper.this.firstFix = false;
            }
            // 61 = GPS fix, 161 = network fix
            if (location.getLocType() == 61 || location.getLocType() == 161) {
                // A fix typed as GPS or network but holding Double.MIN_VALUE in either coordinate
                // is treated as invalid. It is reported as a failure and is neither cached nor
                // uploaded.
                if (location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) {
                    if (LocationHelper.this.callback != null) {
                        LocationHelper.this.callback.onFailure("请检查获取位置信息设置权限，尝试重新获取位置信息");
                        return;
                    }
                    return;
                }
                // The cache is written before the callback runs, so a callback that reads
                // LocationCache sees this fix.
                LocationCache.setLatitude(location.getLatitude());
                LocationCache.setLongitude(location.getLongitude());
                LocationCache.setAddress(location.getAddrStr());
                if (LocationHelper.this.callback != null) {
                    LocationHelper.this.callback.onLocation(location);
                }
                // The fix is cached and delivered whether or not a user is logged in; only the
                // upload depends on login.
                if (DataCache.isLoggedIn()) {
                    AccountApi.uploadLocation(location.getLongitude(), location.getLatitude());
                    return;
                }
                return;
            }
            // Any location type other than 61 or 161 ends here and is reported with the same
            // message as an invalid coordinate.
            if (LocationHelper.this.callback != null) {
                LocationHelper.this.callback.onFailure("请检查获取位置信息设置权限，尝试重新获取位置信息");
            }
        }
    }

    private LocationCallback callback;

    /**
     * Only one callback is held; a new one replaces it, and null silences both locations and
     * failures.
     */
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }
}
