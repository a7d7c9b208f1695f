/*
 * Lets the user pick a place, starting from the device's current position. initViews asks
 * LocationHelper for one location fix. CurrentLocationListener then puts a current-location entry
 * at the head of poiList and asks GeoCoderHelper for a reverse geocode, whose listener appends
 * nearby places and closes the loading dialog. Typing in the search box runs a city-wide place
 * search that replaces the list, and clearing the box restores cachedPoiList, the list captured on
 * the first load. Each list change is followed by notifyDataSetChanged on the adapter that shares
 * poiList, and selectedPoi holds the chosen entry throughout.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.sdk.baiduloc.GeoCoderHelper;
import com.dorrario.sdk.baiduloc.LocationHelper;
import com.dorrario.ui.adapter.PublicLocationAdapter;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class PublicHelpInfoLostLocationActivity extends BaseActivity {

	private EditText searchEdit;
	private ListView listView;
	private PublicLocationAdapter poiAdapter;

	/**
	 * The same list instance is handed to poiAdapter in initViews, so it is only mutated in place
	 * and never reassigned afterwards.
	 */
	private List<PoiInfo> poiList;
	/**
	 * A copy of poiList taken once, when firstLoad is first cleared; onTextChanged restores it
	 * whenever the search text becomes blank.
	 */
	private List<PoiInfo> cachedPoiList;
	private PoiSearch poiSearch;
	private GeoCoderHelper locationHelper;
	private String currentCity;
	private PoiInfo currentLocationPoi;
	private TextView failView;
	private LatLng currentLatLng;
	private final String defaultLocationName = "默认当前位置";
	private final String lastSignAddress = "最后一次签到地址";
	/**
	 * Whichever geocode or search callback completes first fills cachedPoiList and clears this
	 * flag, so later results never overwrite the cache.
	 */
	private boolean firstLoad = true;
	Intent intent;
	/**
	 * Listener of the right-hand title button; the location failure path reuses it when relabeling
	 * that button.
	 */
	private View.OnClickListener retryClickListener;
	CurrentLocationListener locationListener;
	/**
	 * 真正的选中Item是这个，界面其他东西只是辅助而已
	 */
	PoiInfo selectedPoi;

	public static final String KEY_LOCATION = "public_location";
	public static final String KEY_LATITUDE = "public_latitude";
	public static final String KEY_LONGITUDE = "public_longitude";
	public static final String KEY_LAST_SIGN_INFO = "last_sign_info";

	@Override
	protected void initLayout() {
		// The map SDK is initialized here, before PoiSearch.newInstance in initViews and before
		// the geocoder is used.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_public_help_info_location);
	}

	@Override
	protected void initViews() {
		intent = getIntent();
		poiList = new ArrayList<PoiInfo>();
		cachedPoiList = new ArrayList<PoiInfo>();
		searchEdit = (EditText) findViewById(R.id.activity_public_help_info_location_search);
		listView = (ListView) findViewById(R.id.activity_public_help_info_location_listview);
		poiAdapter = new PublicLocationAdapter(PublicHelpInfoLostLocationActivity.this, poiList,
				R.layout.adapter_item_public_location);
		failView = ((TextView) findView(R.id.activity_public_help_info_fail));
		listView.setAdapter(poiAdapter);
		locationHelper = GeoCoderHelper.getInstance();
		currentLocationPoi = new PoiInfo();
		poiSearch = PoiSearch.newInstance();
		locationListener = new CurrentLocationListener();
		// One-shot request: CurrentLocationListener unregisters itself on both success and
		// failure, and onDestroy clears the callback again.
		LocationHelper.getInstance(getApplicationContext()).setCallback(locationListener);
		LocationHelper.getInstance(getApplicationContext()).requestOnce();
		showLoadingDialog("正在定位...");
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitleBar() {
		setTitle("选择地点");
		setLeftImageButton(R.drawable.btn_back, new LostLocationCloseListener(PublicHelpInfoLostLocationActivity.this));
		retryClickListener = new LostLocationPickListener(PublicHelpInfoLostLocationActivity.this);
		setRightTextButton("确定", retryClickListener);
	}

	@Override
	protected void initListeners() {
		// poiSearch and locationHelper are created in initViews, so this must run after it.
		poiSearch.setOnGetPoiSearchResultListener(new PoiSearchResultListener());
		listView.setOnItemClickListener(new PoiItemClickListener());
		searchEdit.addTextChangedListener(new SearchTextWatcher());
		locationHelper.setCallback(new GeoCodeResultListener());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both helpers come from getInstance; clearing their callbacks stops them from calling
		// into this destroyed activity, and poiSearch is released afterwards.
		LocationHelper.getInstance(getApplicationContext()).setCallback(null);
		locationHelper.setCallback(null);
		poiSearch.destroy();
	}

	/**
	 * 反地理编码回调，把当前位置周边的地点加入列表
	 */
	private class GeoCodeResultListener implements com.dorrario.sdk.baiduloc.GeoCoderHelper.GeoCallback {

		@Override
		public void onGeoCode(GeoCodeResult result) {

		}

		@Override
		public void onReverseGeoCode(ReverseGeoCodeResult result) {
			if (result.getPoiList() != null) {
				// Nearby places are appended after the entry added in onLocation, so index 0 stays
				// the current position.
				poiList.addAll(result.getPoiList());
				poiAdapter.notifyDataSetChanged();
                if (firstLoad) {
                    cachedPoiList.addAll(poiList);
                    firstLoad = false;
                }
			} else {
				// With no nearby places the list still shows the current-location entry, which
				// is cached as well.
				poiAdapter.notifyDataSetChanged();
				if (firstLoad) {
					cachedPoiList.addAll(poiList);
					firstLoad = false;
				}
			}
			dismissProgressDialog();
		}

		@Override
		public void onFailure(String result) {
			// On failure the list keeps only the current-location entry from onLocation, and that
			// entry is still cached as the first load.
			poiAdapter.notifyDataSetChanged();
			if (firstLoad) {
				cachedPoiList.addAll(poiList);
				firstLoad = false;
			}
			dismissProgressDialog();
			showToast("抱歉，未能找到结果");
		}

	}

	private class PoiSearchResultListener implements OnGetPoiSearchResultListener {

		@Override
		public void onGetPoiResult(PoiResult result) {
			// A null or empty result hides the list and shows failView; onTextChanged makes the
			// list visible again on the next search.
			if (result.getAllPoi() != null && result.getAllPoi().size() > 0) {
				poiList.clear();
				poiList.addAll(result.getAllPoi());
				// The first result becomes the selection, so confirming right after a search picks
				// the top hit.
				selectedPoi = poiList.get(0);
				poiAdapter.setSelectedPosition(0);
				poiAdapter.notifyDataSetChanged();
				if (firstLoad) {
					cachedPoiList.addAll(poiList);
					firstLoad = false;
				}
			} else {
				listView.setVisibility(View.GONE);
				failView.setVisibility(View.VISIBLE);
			}
			dismissProgressDialog();

		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {

		}
	}

	class CurrentLocationListener implements com.dorrario.sdk.baiduloc.LocationHelper.LocationCallback {

		private CurrentLocationListener() {
		}

		@Override
		public void onLocation(BDLocation location) {
			// Unregistered first, so only this one fix drives the list.
			LocationHelper.getInstance(getApplicationContext()).setCallback(null);
			poiList.clear();
            // currentCity gates the search box: onTextChanged issues no search until it is set.
            currentCity = location.getCity();
			currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			currentLocationPoi.location = currentLatLng;
			currentLocationPoi.address = location.getAddrStr();
			currentLocationPoi.name = defaultLocationName;
			poiList.add(currentLocationPoi);
			selectedPoi = currentLocationPoi;
			// The reverse-geocode callback is what closes the loading dialog opened in initViews.
			locationHelper.reverseGeoCode(currentLatLng);
		}

		@Override
		public void onFailure(String result) {
			LocationHelper.getInstance(getApplicationContext()).setCallback(null);
			dismissProgressDialog();
			showToast(result);
			// The button keeps retryClickListener, so only its text changes here.
			setRightTextButton("重新定位", retryClickListener);
		}

	}

	private class PoiItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// position is used directly as an index into poiList, the adapter's backing list.
			poiAdapter.setSelectedPosition(position);
			selectedPoi = poiList.get(position);
			poiAdapter.notifyDataSetChanged();

		}

	}

	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Blank text, or no city yet, falls to the else branch; typing before the first fix
			// therefore only restores the cache.
			if (currentCity != null && s != null && s.toString().trim().length() > 0) {
				showLoadingDialog("正在搜索...");
				listView.setVisibility(View.VISIBLE);
				failView.setVisibility(View.GONE);
				// The search is asynchronous. The list is cleared right after it is issued, and
				// PoiSearchResultListener replaces it with the results. selectedPoi keeps its previous
				// value until results arrive.
				poiSearch.searchInCity((new PoiCitySearchOption()).city(currentCity).keyword(s.toString()));
				poiList.clear();
				poiAdapter.setSelectedPosition(-1);
				poiAdapter.notifyDataSetChanged();
			} else {
				poiList.clear();
				poiList.addAll(cachedPoiList);
				// A selection made from search results that is not in the cache gives -1, so the
				// first cached entry becomes the selection; with an empty cache index stays -1 and
				// selectedPoi is left unchanged.
				int index = poiList.indexOf(selectedPoi);
				if (index < 0 && !poiList.isEmpty()) {
					index = 0;
					selectedPoi = poiList.get(0);
				}
				poiAdapter.setSelectedPosition(index);
				poiAdapter.notifyDataSetChanged();
			}

		}
	}
}
