/*
 * Drives LocationHelper and GeoCoderHelper with a location and an address given through the system
 * properties dorrario.location and dorrario.address. The main looper is then idled so that their
 * posted results arrive. One test checks that a single location request fills LocationCache with
 * coordinates and address. The other checks that a reverse geocode hands its result to the
 * registered GeoCallback. The properties are cleared after each test.
 */
package com.dorrario.sdk.baiduloc;

import static org.junit.Assert.assertEquals;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dorrario.data.cache.LocationCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The location from the stand-in's setting reaches LocationCache and the reverse geocode callback. */
@RunWith(RobolectricTestRunner.class)
public class BaiduLocTest {

    @After
    public void clearSetting() {
        System.clearProperty("dorrario.location");
        System.clearProperty("dorrario.address");
    }

    @Test
    public void requestOnceFillsLocationCache() {
        // The value is latitude then longitude separated by a comma: 31.23 must come out as the
        // latitude and 121.47 as the longitude.
        System.setProperty("dorrario.location", "31.23,121.47");
        System.setProperty("dorrario.address", "上海市黄浦区");
        LocationHelper.getInstance(RuntimeEnvironment.getApplication()).requestOnce();
        // The result is posted to the main looper, so the looper must be idled before
        // LocationCache is read.
        ShadowLooper.idleMainLooper();
        assertEquals(31.23, LocationCache.getLatitude(), 1e-9);
        assertEquals(121.47, LocationCache.getLongitude(), 1e-9);
        assertEquals("上海市黄浦区", LocationCache.getAddress());
    }

    @Test
    public void reverseGeoCodeAnswersThroughCallback() {
        System.setProperty("dorrario.address", "上海市黄浦区");
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals.
        final ReverseGeoCodeResult[] answer = new ReverseGeoCodeResult[1];
        GeoCoderHelper.getInstance().setCallback(new GeoCoderHelper.GeoCallback() {
            @Override
            public void onFailure(String str) {
            }

            @Override
            public void onGeoCode(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onReverseGeoCode(ReverseGeoCodeResult result) {
                answer[0] = result;
            }
        });
        GeoCoderHelper.getInstance().reverseGeoCode(new LatLng(31.2, 121.4));
        // The reverse geocode answer also arrives through the main looper.
        ShadowLooper.idleMainLooper();
        assertEquals("上海市黄浦区", answer[0].getAddress());
        // The location in the answer is the one that was asked for (latitude 31.2), while the
        // address comes from the property.
        assertEquals(31.2, answer[0].getLocation().latitude, 1e-9);
    }
}
