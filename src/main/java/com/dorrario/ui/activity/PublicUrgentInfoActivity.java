/*
 * Shows the screen that follows an urgent help request: it vibrates, runs a radar rotation and a
 * circle animation, loads the baby's avatar from an intent extra, and shows a stripped-down map
 * with my-location display enabled. One location request is made through LocationHelper with
 * UrgentLocationCallback as the receiver. initData reads the urgent count from the intent and
 * schedules UrgentCountdownTask on a Timer. The map view has the activity's resume, pause and
 * destroy calls forwarded to it, and the back key opens a dialog instead of closing the screen.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.sdk.baiduloc.LocationHelper;
import com.dorrario.ui.widget.view.AnimationCircleView;
import com.dorrario.ui.widget.view.RoundImageView;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.lidroid.xutils.BitmapUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PublicUrgentInfoActivity extends BaseActivity {

	private ImageView radarView;
	private MapView mapView;
	BaiduMap baiduMap;
	private AnimationCircleView circleAnimView;
	TextView peopleCountView;
	/**
	 * Both the initial delay and the period, in milliseconds, of the Timer started in initData.
	 */
	private final int refreshIntervalMs = 100;
	int peopleCount;
	int urgentCount;
	private BabyInfo babyInfo;
	private RoundImageView babyHeadView;
	private Intent intent;
	private BitmapUtils bitmapUtils;
	private LocationHelper.LocationCallback locationListener;
	private Vibrator vibrator;
	public static final String KEY_BABY_INFO = "urgent_babyinfo";
	public static final String KEY_URGENT_COUNT = "urgent_count";

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		// Stops any vibration still running from initViews once the screen goes to the background.
		vibrator.cancel();
		super.onPause();
	}

	@Override
	protected void initLayout() {
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_public_urgent_info);
	}

	@Override
	protected void initViews() {
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// The pattern alternates off and on durations: wait 1000 ms, vibrate 200 ms, three times,
		// about 3.6 s in all; repeat index -1 plays it only once.
		long[] pattern = { 1000, 200, 1000, 200, 1000, 200 };
		vibrator.vibrate(pattern, -1);
		intent = getIntent();
		// May be null when the extra is missing; initData checks for that before loading the
		// avatar.
		babyInfo = (BabyInfo) intent.getSerializableExtra(KEY_BABY_INFO);
		radarView = ((ImageView) findView(R.id.activity_public_urgent_info_leida));
		mapView = ((MapView) findView(R.id.activity_public_urgent_info_baidu_map));
		circleAnimView = ((AnimationCircleView) findView(R.id.activity_public_urgent_info_circle_anim));
		peopleCountView = ((TextView) findView(R.id.activity_public_urgent_info_people_number));
		babyHeadView = ((RoundImageView) findView(R.id.activity_public_urgent_info_baby_head_icon));
		bitmapUtils = StorageManager.getInstance().getBitmapUtils();
		baiduMap = mapView.getMap();
		Animation operatingAnim = AnimationUtils.loadAnimation(PublicUrgentInfoActivity.this,
				R.anim.rotation_leida);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		radarView.startAnimation(operatingAnim);
		circleAnimView.start();
		locationListener = new UrgentLocationCallback(this);
		LocationHelper.getInstance(getApplicationContext()).setCallback(locationListener);
		LocationHelper.getInstance(getApplicationContext()).requestOnce();
	}

	@Override
	protected void initData() {
		if (babyInfo != null) {
			bitmapUtils.display(babyHeadView, ImageUrlHelper.getImageUrl(babyInfo.getAvatarUrl()));
		}
		mapView.setLongClickable(false);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		baiduMap.setMapStatus(msu);
		// Hides each ImageView and ZoomControls child of the map view and leaves every other child
		// visible.
		final int[] count = { mapView.getChildCount() };
		for (int child = 0; child < count[0]; child++) {
			View view = mapView.getChildAt(child);
			if (view instanceof ImageView || view instanceof ZoomControls) {
				view.setVisibility(View.INVISIBLE);
			}
		}
		mapView.showScaleControl(false);
		// NORMAL mode draws the location marker without moving the map, true enables the direction
		// indicator, and null keeps the default marker icon.
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
				true, null));
		baiduMap.setMyLocationEnabled(true);
		// Defaults to 0 when the extra is absent.
		urgentCount = intent.getIntExtra(KEY_URGENT_COUNT, 0);

		final Timer timer = new Timer();
		TimerTask task = new UrgentCountdownTask(PublicUrgentInfoActivity.this);
		// The task first runs after 100 ms and then every 100 ms.
		timer.schedule(task, refreshIntervalMs, refreshIntervalMs);
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		LocationHelper.getInstance(getApplicationContext()).setCallback(null);
		super.onDestroy();
	}

	@Override
	protected void initTitleBar() {
		setTitle("紧急求助");
		setLeftImageButton(R.drawable.btn_back, new UrgentTipClickListener(PublicUrgentInfoActivity.this));
		setTitleBackgroundColor(getResources().getColor(R.color.able_press_identify));
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the screen stays open until
			// UrgentCloseListener acts on the dialog; every other key gets the default handling.
			showAlertDialog("云伴正在为您持续推送求助，请随时在“我发布的”功能中查阅他人为您提供的帮助。", new UrgentCloseListener(PublicUrgentInfoActivity.this));
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
}
