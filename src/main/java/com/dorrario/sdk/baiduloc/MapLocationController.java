/*
 * Sets up a BaiduMap to show the device location. The constructor applies NORMAL mode at zoom
 * level 15, and applyLocationConfig() can later change the mode and zoom.
 */
package com.dorrario.sdk.baiduloc;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;

public class MapLocationController {
    private Context context;
    private BaiduMap map;

    public MapLocationController(Context context, BaiduMap map) {
        this.context = context;
        this.map = map;
        applyLocationConfig(MyLocationConfiguration.LocationMode.NORMAL, 15.0f);
    }

    /**
     * Each call builds a fresh configuration with the boolean flag on and no custom marker, zooms
     * the map, then turns the location layer on.
     */
    public void applyLocationConfig(MyLocationConfiguration.LocationMode mode, float zoom) {
        this.map.setMyLocationConfigeration(new MyLocationConfiguration(mode, true, null));
        this.map.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
        this.map.setMyLocationEnabled(true);
    }

    public BaiduMap getMap() {
        return this.map;
    }
}
