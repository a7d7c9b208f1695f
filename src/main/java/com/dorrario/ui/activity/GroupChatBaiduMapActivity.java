/*
 * Lets the user choose a location to send from the chat. A single device fix starts the flow: the
 * map centers on it with a marker, and that point is reverse-geocoded. The reverse-geocode result
 * builds the nearby list, with a placeholder row for the chosen point at index 0 and the
 * surrounding POIs after it. While followMap is set, every finished map move clears the list and
 * reverse-geocodes the new center. Tapping a nearby row turns following off so the list survives
 * its own animation. Typing in the search box runs a city-wide POI search whose results fill a
 * second list, and picking one closes the search and pans there.
 */
package com.dorrario.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.dorrario.R;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.sdk.baiduloc.BDsdkReceiverHelper;
import com.dorrario.sdk.baiduloc.GeoCoderHelper;
import com.dorrario.sdk.baiduloc.LocationHelper;
import com.dorrario.ui.adapter.BaiduLocationAdapter;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class GroupChatBaiduMapActivity extends BaseActivity {
    /**
     * Set in initLayout. onDestroy clears it only if it still points at this screen, so a newer
     * instance is not wiped by an older one being destroyed.
     */
    public static GroupChatBaiduMapActivity instance = null;

    /**
     * Static, and cleared together with instance in onDestroy.
     */
    static MapView mapView = null;
    BDsdkReceiverHelper sdkReceiver;
    private LocationResultListener locationResultListener;

    private EditText searchInput;
    private TextView cancelView, refreshView, searchRefreshView, backgroundView;
    private LinearLayout titleLayout;
    private ImageView myLocationButton,centerIcon;
    private ListView nearbyListView, searchListView;

    /**
     * refreshNearbyList shows the nearby list only once both flags are true, then resets both
     * flags for the next round.
     */
    private boolean nearbyLoaded, locationLoaded;

    private BaiduLocationAdapter nearbyAdapter,searchAdapter;

    private GeoCoderHelper locationHelper;
    private PoiSearch poiSearch;
    /**
     * When true, a map move clears nearbyPois and reverse-geocodes the new center. Touch, the
     * my-location button and closeSearch set it to true. A nearby-row tap sets it to false.
     */
    private boolean followMap = true;
    /**
     * The first finished map change seen while following stores its center in initialLatLng. After
     * that it flips to false for good.
     */
    private boolean firstMapChange = true;

    private List<PoiInfo> nearbyPois, searchPois;

    private BaiduMap baiduMap;
    private String city = null;

    LatLng initialLatLng,selectedLatLng;
    PoiInfo selectedPoi = null;

    /**
     * While true, reverse-geocode and POI results also fill the search list instead of only
     * completing the nearby list.
     */
    private boolean searching = false;
    /**
     * Gates the text watcher. closeSearch clears it before emptying the input, so the reset text
     * does not start a new search.
     */
    private boolean searchEnabled = true;

    /**
     * Index of the nearby row that shows the check mark. It is reset to 0 whenever the list is
     * rebuilt.
     */
    private int selectedIndex = 0;

    private static final int ANIMATION_DURATION = 200;
    AnimatorSet showAnimator, hideAnimator;
    /**
     * 40dp converted to pixels. The title slides up by this distance while the search box has
     * focus.
     */
    private int titleOffset;

    /**
     * Stays null until onLocation stores the update to the fixed position. The my-location button
     * replays it.
     */
    private MapStatusUpdate locationUpdate;

    @Override
    protected void initLayout() {

        // Must run before setContentView inflates the layout's MapView.
        SDKInitializer.initialize(getApplicationContext());
        instance = this;
        setContentView(R.layout.activity_baidumap);
    }

    @Override
    protected void initViews() {
        sdkReceiver = new BDsdkReceiverHelper(this);
        locationResultListener = new LocationResultListener();
        // Registered here and unregistered in onDestroy.
        sdkReceiver.register();

        backgroundView = (TextView)findViewById(R.id.bmap_background);
        titleLayout = (LinearLayout)findViewById(R.id.bmap_titleLayout);
        searchInput = (EditText)findViewById(R.id.bmap_search);
        cancelView = (TextView)findViewById(R.id.bmap_cancel);
        myLocationButton = (ImageView)findViewById(R.id.bmap_local_myself);
        nearbyListView = (ListView)findViewById(R.id.bmap_listview);
        searchListView = (ListView)findViewById(R.id.bmap_search_listview);
        mapView = (MapView)findViewById(R.id.bmap_View);
        locationHelper = GeoCoderHelper.getInstance();
        refreshView = (TextView)findViewById(R.id.bmap_refresh);
        searchRefreshView = (TextView)findViewById(R.id.bmap_search_refresh);
        centerIcon = (ImageView)findViewById(R.id.bmap_center_icon);

        nearbyPois = new ArrayList<PoiInfo>();
        searchPois = new ArrayList<PoiInfo>();
        showAnimator = new AnimatorSet();
        hideAnimator = new AnimatorSet();
        titleOffset = DensityUtil.dpToPx(this, 40.0F);

        // Each adapter wraps the list object itself. Code therefore mutates nearbyPois and
        // searchPois in place and calls notifyDataSetChanged, and never reassigns them.
        nearbyAdapter = new BaiduLocationAdapter(this,nearbyPois,R.layout.adapter_item_baidumap);
        searchAdapter = new BaiduLocationAdapter(this,searchPois,R.layout.adapter_item_baidumap);
        nearbyListView.setAdapter(nearbyAdapter);
        searchListView.setAdapter(searchAdapter);

        poiSearch = PoiSearch.newInstance();

        hideMapControls(mapView);

        baiduMap = mapView.getMap();

        // NORMAL mode with direction enabled and a null custom marker.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,true,null));
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        baiduMap.setMyLocationEnabled(true);

        // Starts the location → marker → reverse-geocode chain. The progress dialog it opens is
        // closed by the geocode or failure callbacks.
        locateCurrentPosition();
    }

    /**
     * Hides every direct ImageView or ZoomControls child of the map, plus the scale bar.
     */
    private void hideMapControls(MapView mapView) {
        mapView.setLongClickable(true);
        int count = mapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ImageView || child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        mapView.showScaleControl(false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initTitleBar() {
        this.setTitle("位置信息");
        setRightTextButton("发送", new MapLocationConfirmClickListener(this));
        setLeftImageButton(R.drawable.btn_back, new MapBackClickListener(this));
    }

    @Override
    protected void initListeners() {
        cancelView.setOnClickListener(new ClickListener());
        searchInput.setOnFocusChangeListener(new FocusChangeListener());
        searchInput.addTextChangedListener(new SearchTextWatcher());
        backgroundView.setOnClickListener(new ClickListener());
        showAnimator.addListener(new AnimatorEndListener());
        baiduMap.setOnMapTouchListener(new MapTouchListener());
        myLocationButton.setOnClickListener(new ClickListener());
        nearbyListView.setOnItemClickListener(new ItemClickListener());
        searchListView.setOnItemClickListener(new ItemClickListener());
        poiSearch.setOnGetPoiSearchResultListener(new PoiResultListener());
        baiduMap.setOnMapStatusChangeListener(new MapStatusListener());
        locationHelper.setCallback(new ReverseGeocodeResultListener());
    }

    final void locateCurrentPosition() {
        // The callback is attached before requestOnce, so the single result has somewhere to go.
        LocationHelper.getInstance(getApplicationContext())
                .setCallback(locationResultListener);
        LocationHelper.getInstance(getApplicationContext())
                .requestOnce();
        showProgressDialog("正在定位...",new MapBackKeyListener(this));
    }

    private void refreshNearbyList() {
        // Example: a reverse-geocode result with searching false sets locationLoaded, and this
        // call does nothing yet. It then sets nearbyLoaded, and the second call shows the list.
        if (nearbyLoaded && locationLoaded) {
            nearbyAdapter.notifyDataSetChanged();
            refreshView.setVisibility(View.GONE);
            nearbyListView.setVisibility(View.VISIBLE);

            nearbyLoaded = false;
            locationLoaded = false;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs its host's lifecycle events forwarded: resume, pause and destroy.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Detaches this screen's callbacks from both helpers so later results are not delivered
        // here.
        LocationHelper.getInstance(getApplicationContext()).setCallback(null);
        locationHelper.setCallback(null);
        poiSearch.destroy();
        mapView.onDestroy();
        // Released with the screen, not on pause: nothing rebuilds it on resume and sending reads it.
        selectedPoi = null;
        sdkReceiver.unregister();
        // Only the screen that still owns the statics clears them.
        if (instance == this) {
            instance = null;
            mapView = null;
        }
        super.onDestroy();
    }

    private void closeSearch() {
        searchListView.setVisibility(View.GONE);
        searchRefreshView.setVisibility(View.GONE);
        followMap = true;
        searching = false;
        // Must be false before setText("") below, or the text watcher would run a search for the
        // empty text.
        searchEnabled = false;
        searchInput.setText("");
        searchInput.clearFocus();
        hideKeyboard();
        hideAnimator.start();
    }

    private class MapTouchListener implements BaiduMap.OnMapTouchListener {
        @Override
        public void onTouch(MotionEvent event) {
            // Any touch on the map resumes following, so the next pan rebuilds the nearby list.
            followMap = true;
        }
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // searchEnabled is true only after the search box gains focus.
            if (searchEnabled) {
                backgroundView.setVisibility(View.GONE);
                // Old results are dropped and the refreshing label is shown until
                // PoiResultListener or the reverse-geocode callback fills the list.
                searchPois.clear();
                searchRefreshView.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.GONE);
                searchAdapter.notifyDataSetChanged();
                searching = true;

                // city comes from the device fix. Until that arrives, typing only shows the
                // refreshing state and no search is sent.
                if (city != null) {
                    poiSearch.searchInCity((new PoiCitySearchOption())
                            .city(city)
                            .keyword(s.toString()));
                    searchRefreshView.setText("正在刷新中...");
                    // -1 leaves no search row marked as selected.
                    searchAdapter.setSelectedPosition(-1);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class AnimatorEndListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The dimming background appears only after the title has finished sliding up. Tapping
            // it clears focus.
            backgroundView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    private class FocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                cancelView.setVisibility(View.VISIBLE);
                // Slides the title bar up by titleOffset over ANIMATION_DURATION ms. Losing focus
                // slides it back.
                ObjectAnimator shift = ObjectAnimator.ofFloat(titleLayout, "translationY",
                        0.0f, -titleOffset);
                showAnimator.setDuration(ANIMATION_DURATION);
                showAnimator.play(shift);
                showAnimator.start();
                searchEnabled = true;
            } else {
                cancelView.setVisibility(View.GONE);
                backgroundView.setVisibility(View.GONE);
                ObjectAnimator shift = ObjectAnimator.ofFloat(titleLayout, "translationY",
                        -titleOffset, 0.0f);
                hideAnimator.setDuration(ANIMATION_DURATION);
                hideAnimator.play(shift);
                hideAnimator.start();
            }
        }
    }

    private class ClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.bmap_local_myself:
                    // Re-centers only when the current center differs from initialLatLng. The
                    // comparison uses exact equality on each coordinate. Example: a pan of 0.0001
                    // degrees latitude is enough to trigger the animation back to locationUpdate.
                    if (selectedLatLng != null
                            && (selectedLatLng.latitude != initialLatLng.latitude
                            || selectedLatLng.longitude != initialLatLng.longitude)) {
                        followMap = true;
                        baiduMap.animateMapStatus(locationUpdate);
                    }
                    break;
                case R.id.bmap_cancel:
                    closeSearch();
                    break;
                case R.id.bmap_background:
                    searchInput.clearFocus();
                    hideKeyboard();
                    break;
                default:
                    break;
            }
        }
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch(parent.getId()) {
                case R.id.bmap_listview:
                    // Tapping the row that is already checked does nothing.
                    if (selectedIndex != position) {
                        nearbyAdapter.setSelectedPosition(position);

                        // List children are indexed from the first visible row. Example:
                        // selectedIndex 7 with first visible 5 gives child 2. v is null when the
                        // old row is scrolled off screen, and then only the adapter's selected
                        // position hides its mark.
                        View v = nearbyListView.getChildAt(selectedIndex - nearbyListView.getFirstVisiblePosition());
                        if(v != null) {
                            ImageView iv = (ImageView)v.findViewById(R.id.adapter_baidumap_location_checked);
                            iv.setVisibility(View.GONE);
                        }
                        selectedIndex = position;

                        // Without this, the animation below would finish while following, clear
                        // the list and reverse-geocode again.
                        followMap = false;

                        PoiInfo poiInfo = nearbyPois.get(position);
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(poiInfo.location, 17);
                        baiduMap.animateMapStatus(update);
                        selectedPoi = poiInfo;
                        selectedLatLng = selectedPoi.location;

                        ImageView imageView = (ImageView)view.findViewById(R.id.adapter_baidumap_location_checked);
                        imageView.setVisibility(View.VISIBLE);

                    }
                    break;
                case R.id.bmap_search_listview:
                    // Only pans the map. closeSearch turns following back on, so this move's
                    // finish reverse-geocodes the new center and rebuilds the nearby list.
                    PoiInfo poiInfo = searchPois.get(position);
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(poiInfo.location, 17);
                    baiduMap.animateMapStatus(update);

                    closeSearch();
                    break;
                default:
                    break;
            }

        }
    }
    private class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            // Clears rows and shows the refreshing label as soon as a followed move begins.
            if (followMap) {
                nearbyPois.clear();
                refreshView.setVisibility(View.VISIBLE);
                nearbyListView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            if (followMap) {
                nearbyPois.clear();
                if (firstMapChange) {
                    initialLatLng = baiduMap.getMapStatus().target;
                    firstMapChange = false;
                }
                // The new center is sent to reverse geocoding, and onReverseGeoCode rebuilds the
                // list from the result.
                selectedLatLng = baiduMap.getMapStatus().target;
                locationHelper.reverseGeoCode(selectedLatLng);

            }
        }
    }

    private class ReverseGeocodeResultListener implements GeoCoderHelper.GeoCallback {
        @Override
        public void onGeoCode(GeoCodeResult result) {

        }

        @Override
        public void onReverseGeoCode(ReverseGeoCodeResult result) {
            dismissProgressDialog();
            // The existing selectedPoi object is reused and overwritten. It always becomes row 0
            // of the rebuilt list.
            if (selectedPoi == null) {
                selectedPoi = new PoiInfo();
            }
            selectedPoi.address = result.getAddress();
            selectedPoi.location = result.getLocation();
            selectedPoi.name = "[位置]";
            // Example: a result with 5 POIs yields 6 rows, the placeholder at index 0 followed by
            // the 5 POIs, with row 0 checked.
            nearbyPois.clear();
            nearbyPois.add(selectedPoi);
            if (result.getPoiList() != null) {
                nearbyPois.addAll(result.getPoiList());
            }
            selectedIndex = 0;
            nearbyAdapter.setSelectedPosition(0);
            locationLoaded = true;
            refreshNearbyList();

            // During a search, the center's POIs are also appended to the search list and shown.
            if (searching) {
                if (result.getPoiList() != null) {
                    searchPois.addAll(result.getPoiList());
                }
                searchAdapter.notifyDataSetChanged();
                searchRefreshView.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
            } else {
                selectedIndex = 0;
                nearbyLoaded = true;
                refreshNearbyList();
            }

        }

        @Override
        public void onFailure(String msg) {
            // Closes the dialog opened by locateCurrentPosition even though no result arrived.
            dismissProgressDialog();
            showToast("抱歉，未能找到结果");
        }
    }



    private class PoiResultListener implements OnGetPoiSearchResultListener {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // City search results are appended to nearbyPois as well as searchPois. A null list
            // leaves both lists untouched and shows a retry message in the search area.
            if (result.getAllPoi() != null) {
                nearbyPois.addAll(result.getAllPoi());
                nearbyAdapter.notifyDataSetChanged();
                if (searching) {
                    searchPois.addAll(result.getAllPoi());
                    searchAdapter.notifyDataSetChanged();
                    searchRefreshView.setVisibility(View.GONE);
                    searchListView.setVisibility(View.VISIBLE);
                } else {
                    selectedIndex = 0;
                    nearbyLoaded = true;
                    refreshNearbyList();
                }
            } else {
                searchRefreshView.setVisibility(View.VISIBLE);
                searchRefreshView.setText("输入的地点无法识别，请重新输入");
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }
    }

    class LocationResultListener implements LocationHelper.LocationCallback{
        final GroupChatBaiduMapActivity activity = GroupChatBaiduMapActivity.this;
        private LocationResultListener() {
        }

        @Override
        public void onLocation(BDLocation location) {
            // One-shot: the callback is detached before handling, so a later fix is ignored.
            LocationHelper.getInstance(getApplicationContext()).setCallback(null);
            // Enables the keyword search, which is scoped to this city.
            city = location.getCity();


            selectedPoi = new PoiInfo();

            // Removes earlier overlays so only one position marker remains.
            baiduMap.clear();
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            selectedPoi.location = ll;
            selectedPoi.address = location.getAddrStr();
            selectedPoi.name = "[位置]";

            // The marker point is moved 0.0002 degrees of latitude south, so 30.0000 becomes
            // 29.9998. It is then converted from COMMON coordinates. selectedPoi and the reverse
            // geocode keep the raw ll.
            LatLng point = new LatLng(location.getLatitude()-0.0002, location.getLongitude());

            CoordinateConverter converter  = new CoordinateConverter();
            converter.coord(point);
            converter.from(CoordinateConverter.CoordType.COMMON);
            LatLng desLatLng = converter.convert();


            MarkerOptions option3 = new MarkerOptions()
                    .position(desLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_yourself_lication))
                    .zIndex(4)
                    .draggable(true);

            baiduMap.addOverlay(option3);
            // Kept so the my-location button can return to this marker.
            locationUpdate = MapStatusUpdateFactory.newLatLngZoom(desLatLng, 17);
            baiduMap.animateMapStatus(locationUpdate);
            // Its result dismisses the progress dialog and fills the nearby list.
            locationHelper.reverseGeoCode(ll);
        }

        @Override
        public void onFailure(String msg) {
            LocationHelper.getInstance(getApplicationContext()).setCallback(null);
            dismissProgressDialog();
            showToast(msg);
            // Offers to retry locating or to close the screen.
            showTwoButtonDialog("是否重新获取当前位置信息？", new MapLocateClickListener(this), new MapCloseClickListener(this));

        }
    }
}
