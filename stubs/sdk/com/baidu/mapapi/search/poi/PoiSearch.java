// Stands in for Baidu Map SDK's PoiSearch: answers, on the main looper, with one place named by the
// keyword in the searched city at the setting's location (LocationSetting); none for a blank keyword.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> pois = new ArrayList<>();
        if (option.keyword != null && option.keyword.trim().length() > 0) {
            PoiInfo poi = new PoiInfo();
            poi.name = option.keyword.trim();
            poi.address = option.city;
            poi.location = new LatLng(LocationSetting.latitude(), LocationSetting.longitude());
            pois.add(poi);
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(new PoiResult(pois));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
