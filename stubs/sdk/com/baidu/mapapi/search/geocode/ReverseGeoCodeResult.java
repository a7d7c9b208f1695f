// Stands in for Baidu Map SDK's ReverseGeoCodeResult: an address for a point, with no nearby places.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private final String address;
    private final LatLng location;

    ReverseGeoCodeResult(String address, LatLng location) {
        this.address = address;
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<PoiInfo> getPoiList() {
        return new ArrayList<>();
    }
}
