/*
 * Shows a received location read-only, with a pin at the given latitude and longitude and a text
 * bubble with the address just above it. The map then animates to zoom 17 on the pin. The
 * coordinates and address come from Intent extras. A missing or 0.0 latitude shows a toast and
 * finishes the screen instead. Map lifecycle calls are forwarded to the MapView, and the static
 * instance is cleared on destroy only if it still points at this screen.
 */
package com.dorrario.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.dorrario.R;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

public class GroupChatBaiduMapDisplayActivity extends BaseActivity {


    private BaiduMap baiduMap;
    public static GroupChatBaiduMapDisplayActivity instance = null;
    private MapView mapView = null;

    @Override
    protected void initLayout() {
        // Must precede setContentView so the layout's MapView can be inflated.
        SDKInitializer.initialize(getApplicationContext());
        instance = this;
        setContentView(R.layout.activity_baidumap_display);
    }

    @Override
    protected void initViews() {
        mapView = (MapView)findViewById(R.id.bmap_display_mapview);
        baiduMap = mapView.getMap();

        // Hides each direct ImageView or ZoomControls child of the map and the scale bar, as the
        // picker screen does.
        int count = mapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ImageView || child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        mapView.showScaleControl(false);
        Intent intent = getIntent();
        double latitude = intent.getDoubleExtra("latitude",0.0);
        // 0.0 is the extra's default, so it is treated as "no location sent".
        if (latitude == 0.0) {
            showToast("获取信息失败");
            this.finish();
        } else {
            double longitude = intent.getDoubleExtra("longitude", 0.0);
            String address = intent.getStringExtra("address");
            // Keeps only the segment after the first '#', up to the next one. Example: "a#b#c"
            // displays "b".
            if (address.contains("#")) {
                address = address.split("#", -1)[1];
                this.addMarkers(latitude, longitude, address);
            } else {
                this.addMarkers(latitude, longitude, address);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    private void setupOverlays(){

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Cleared only if a newer instance has not already replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initTitleBar() {
        this.setTitle("位置信息");
        setLeftImageButton(R.drawable.btn_back, new MapDisplayBackClickListener(this));
    }
    /**
     * The label TextView is rendered into the marker icon through fromView. It sits 0.0003 degrees
     * of latitude north of the pin so it appears above it, for example 30.0000 → 30.0003.
     */
    private void addMarkers(double latitude,double longitude,String address) {
        LatLng point = new LatLng(latitude, longitude);

        TextView tv = new TextView(this);
        tv.setText(address);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(10, 0, 10, 0);
        tv.setBackgroundResource(R.drawable.popup_background);

        LatLng point1 = new LatLng(latitude+0.0003, longitude);
        MarkerOptions option2 = new MarkerOptions()
                .position(point1)
                .icon(BitmapDescriptorFactory.fromView(tv))
                .zIndex(4)
                .draggable(true);


        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_yourself_lication))
                .zIndex(4)
                .draggable(true);
        baiduMap.addOverlay(option);
        baiduMap.addOverlay(option2);
        MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLngZoom(point, 17);
        baiduMap.animateMapStatus(mapStatus);
    }


    /**
     * Maps two SDK action strings to short toasts, using the static instance as the context.
     */
    public class BaiduSDKReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("permission check error")) {
                Toast.makeText(instance,"key validation error!Please on AndroidManifest.xml file check the key set",Toast.LENGTH_SHORT).show();
            }
            else if (action.equals("network error")) {
                Toast.makeText(instance,"Network error",Toast.LENGTH_SHORT).show();
            }
        }
    }


}
