/*
 * Wraps one GeoCoder in a lazily created shared instance. reverseGeoCode sends a coordinate to the
 * SDK, which answers later through the inner listener. The listener passes a successful result to
 * the single callback set by setCallback and reports every other result as onFailure(null). The
 * same ReverseGeoCodeOption object is reused for every request, and destroy() releases the coder
 * and clears the shared instance.
 */
package com.dorrario.sdk.baiduloc;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class GeoCoderHelper {
    private static GeoCoderHelper instance = null;
    private GeoCallback callback;
    private GeoCoder geoCoder = GeoCoder.newInstance();
    private ReverseGeoCodeOption reverseOption;

    /**
     * Set a callback before starting a lookup; a result that arrives while none is set is dropped.
     */
    public interface GeoCallback {
        void onFailure(String str);

        void onGeoCode(GeoCodeResult geoCodeResult);

        void onReverseGeoCode(ReverseGeoCodeResult reverseGeoCodeResult);
    }

    private GeoCoderHelper() {
        this.geoCoder.setOnGetGeoCodeResultListener(new GeoResultListener());
        this.reverseOption = new ReverseGeoCodeOption();
    }

    /**
     * The helper is created on the first call, and later calls return that same object until
     * destroy() clears it.
     */
    public static GeoCoderHelper getInstance() {
        if (instance == null) {
            instance = new GeoCoderHelper();
        }
        return instance;
    }

    public void reverseGeoCode(LatLng latLng) {
        // The option object is shared, so each call replaces the coordinate stored by the previous
        // call before sending.
        this.reverseOption.location(latLng);
        this.geoCoder.reverseGeoCode(this.reverseOption);
    }

    /**
     * After this, getInstance() creates a new helper with a fresh coder.
     */
    public void destroy() {
        if (this.geoCoder != null) {
            this.geoCoder.destroy();
        }
        // A helper that has already been replaced leaves the newer shared instance in place.
        if (instance == this) {
            instance = null;
        }
    }

    private class GeoResultListener implements OnGetGeoCoderResultListener {
        private GeoResultListener() {
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (GeoCoderHelper.this.callback == null) {
                return;
            }
            // A null result, or any error code other than NO_ERROR, goes to onFailure with a null
            // message instead of a result.
            if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                GeoCoderHelper.this.callback.onGeoCode(geoCodeResult);
            } else {
                GeoCoderHelper.this.callback.onFailure(null);
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            if (GeoCoderHelper.this.callback == null) {
                return;
            }
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                GeoCoderHelper.this.callback.onReverseGeoCode(reverseGeoCodeResult);
            } else {
                GeoCoderHelper.this.callback.onFailure(null);
            }
        }
    }

    public void setCallback(GeoCallback callback) {
        // This replaces any earlier callback. Passing null makes later results and failures be
        // dropped.
        this.callback = callback;
    }
}
