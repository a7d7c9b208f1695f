/*
 * One-shot location callback for the urgent screen: it unregisters itself, then either centers the
 * Baidu map on the fix at zoom 18 or shows the failure text.
 */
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
    public void onLocation(BDLocation location) {
        // Cleared first on both paths so later fixes do not move the map again.
        LocationHelper.getInstance(activity.getApplicationContext()).setCallback(
                null);
        LatLng point = new LatLng(location.getLatitude(),
                location.getLongitude());
        // Converts the fix from the COMMON coordinate type into the map's coordinates before
        // centering.
        CoordinateConverter converter = new CoordinateConverter();
        converter.coord(point);
        converter.from(com.baidu.mapapi.utils.CoordinateConverter.CoordType.COMMON);
        LatLng converted = converter.convert();
        MapStatusUpdate update = MapStatusUpdateFactory
                .newLatLngZoom(converted, 18F);
        // Animates rather than jumps to the new center.
        activity.baiduMap.animateMapStatus(update);
    }

    @Override
    public void onFailure(String failureString) {
        LocationHelper.getInstance(activity.getApplicationContext()).setCallback(
                null);
        activity.showToast(failureString);
    }

    UrgentLocationCallback(PublicUrgentInfoActivity activity) {
        this.activity = activity;
    }
}
