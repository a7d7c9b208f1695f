// Stands in for Baidu Map SDK's MapStatusUpdate: a new centre (null keeps it); the stand-in map keeps
// no zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;

    MapStatusUpdate(LatLng target) {
        this.target = target;
    }

    MapStatus applyTo(MapStatus status) {
        return new MapStatus(target != null ? target : status.target);
    }
}
