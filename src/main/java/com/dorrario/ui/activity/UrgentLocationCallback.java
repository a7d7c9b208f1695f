package com.dorrario.ui.activity;

import com.dorrario.sdk.baiduloc.LocationHelper;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

class UrgentLocationCallback implements LocationHelper.LocationCallback {

    final PublicUrgentInfoActivity activity;

    @Override
    public void onLocation(BDLocation bdlocation) {
        // Unregisters first, so later fixes from the shared LocationHelper no longer reach this
        // activity.
        LocationHelper.getInstance(activity.getApplicationContext()).setCallback(
                null);
        LatLng latlng = new LatLng(bdlocation.getLatitude(),
                bdlocation.getLongitude());
        CoordinateConverter coordinateconverter = new CoordinateConverter();
        // The fix is converted from the COMMON coordinate type before it is used on the map.
        coordinateconverter.coord(latlng);
        coordinateconverter.from(com.baidu.mapapi.utils.CoordinateConverter.CoordType.COMMON);
        LatLng latlng1 = coordinateconverter.convert();
        // Centres the map on the converted point at zoom level 18.
        MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory
                .newLatLngZoom(latlng1, 18F);
        activity.baiduMap.animateMapStatus(mapstatusupdate);
    }

    @Override
    public void onFailure(String s) {
        // On failure it also unregisters, then shows the helper's message.
        LocationHelper.getInstance(activity.getApplicationContext()).setCallback(
                null);
        activity.showToast(s);
    }

    UrgentLocationCallback(PublicUrgentInfoActivity activity) {
        this.activity = activity;
    }
}
