// Stands in for Baidu Map SDK's MyLocationConfiguration: keeps what the app sets.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    final LocationMode mode;
    final boolean enableDirection;
    final BitmapDescriptor customMarker;

    public enum LocationMode {
        NORMAL
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.mode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
