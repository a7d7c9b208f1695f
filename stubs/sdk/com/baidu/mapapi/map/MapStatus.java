// Stands in for Baidu Map SDK's MapStatus: the map's centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;

    MapStatus(LatLng target) {
        this.target = target;
    }
}
