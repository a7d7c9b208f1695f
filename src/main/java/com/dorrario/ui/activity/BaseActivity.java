/*
 * Base class for screens. onCreate registers the activity with the application controller and sets
 * up the toast, progress dialog, keyboard manager and push service. It then calls the five init
 * hooks in a fixed order and finally subscribes to the event bus. Subclasses depend on that order:
 * views are found after the layout is set, data is loaded once views exist, and listeners come
 * last, after objects built in initData. The remaining members are title-bar, toast, dialog,
 * keyboard and window helpers, plus a logout handler that clears the cache and returns to login.
 */
package com.dorrario.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.R;
import com.dorrario.bus.event.LogoutEvent;
import com.dorrario.common.application.ApplicationController;
import com.dorrario.common.date.DeviceUtils;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.api.AccountApi;
import com.dorrario.data.cache.DataCache;
import com.dorrario.ui.widget.view.MessageDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends FragmentActivity {
	TextView toastText;
	MessageDialog popupDialog;
	private Toast toast;
	ProgressDialog progressDialog;
	InputMethodManager inputMethodManager;
	PushAgent pushAgent;
	Context context;
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((ApplicationController) getApplication()).addActivity(this);
		setUpCommonServices();
		initLayout();
		initViews();
		initTitleBar();
		initData();
		initListeners();
		// Subscribes only after all init hooks have run, so no event reaches a half-built screen;
		// onDestroy unsubscribes.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause below. Subclasses that override onResume or onPause
		// call super, as the shown ones do, to keep this pair intact.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		((ApplicationController) getApplication()).removeActivity(this);
	}

	/**
	 * Must call setContentView. If the title helpers below are used, the layout must contain the
	 * shared title-bar ids.
	 */
	protected abstract void initLayout();

	protected abstract void initViews();

	protected abstract void initTitleBar();

	protected abstract void initData();

	protected abstract void initListeners();

	private void setUpCommonServices() {
		context=this;
		// The toast view is inflated once per activity. toastText is kept so each message can be
		// written into it later.
		View layout = LayoutInflater.from(this).inflate(R.layout.toast_layout, null);
		toastText = (TextView) layout.findViewById(R.id.toast_text);
		toast = new Toast(getApplicationContext());
		toast.setView(layout);
		
		progressDialog = new ProgressDialog(this, R.style.ProgressDialog);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		pushAgent = PushAgent.getInstance(this);
		pushAgent.onAppStart();
		PreferenceHelper helper = PreferenceHelper.getDefault();
		
		// Push delivery follows the stored preference and is re-applied every time any screen is
		// created.
		if(helper.getBoolean("if_recieve_notification")){
			pushAgent.enable();
		}else{
			pushAgent.disable();
		}
		
		// 上传device_token
		String deviceToken = DeviceUtils.getDeviceToken(getApplicationContext());
		// Uploads only when logged in, when the device has a non-empty token and when that token
		// differs from the one on the cached user. An unchanged token therefore sends no request.
		if (DataCache.isLoggedIn() && !TextUtils.isEmpty(deviceToken)
				&& !deviceToken.equals(DataCache.getCurrentUser().getDeviceToken())) {
			AccountApi.uploadDeviceToken(deviceToken);
		}
	}
	/**
	 * Unchecked cast to the caller's target type. A wrong type throws ClassCastException at the
	 * caller's assignment, and an id missing from the layout gives null.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	protected void setTitle(String text) {
		((TextView) findViewById(R.id.center_title)).setText(text);
	}

	protected void setTitleBackground(String color) {
		((RelativeLayout) findViewById(R.id.title_layout)).setBackgroundColor(Color.parseColor(color));
	}

	protected void setTitleBackgroundColor(int color) {
		((RelativeLayout) findViewById(R.id.title_layout)).setBackgroundColor(color);
	}
	/**
	 * The listener goes on the whole left container, not just the image. setLeftTextButton sets a
	 * listener on the same container, so whichever is called later wins.
	 */
	protected void setLeftImageButton(int leftTitleImage,View.OnClickListener listener) {
		ImageView leftImageView = (ImageView) findViewById(R.id.left_title_image);
		leftImageView.setVisibility(View.VISIBLE);
		leftImageView.setImageResource(leftTitleImage);
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.left_title_layout);
		leftLayout.setOnClickListener(listener);
	}
	
	protected void setLeftTextButton(String leftTitleText, View.OnClickListener listener){
		TextView leftTextView = (TextView) findViewById(R.id.left_title_text);
		leftTextView.setVisibility(View.VISIBLE);
		leftTextView.setText(leftTitleText);
		
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.left_title_layout);
		leftLayout.setOnClickListener(listener);
	}

	/**
	 * The right image and right text buttons share one container in the same way, so the last
	 * listener set replaces the earlier one.
	 */
	protected void setRightImageButton(int rightTitleImage, View.OnClickListener listener) {
		ImageView rightImageView = (ImageView) findViewById(R.id.right_title_image);
		rightImageView.setVisibility(View.VISIBLE);
		rightImageView.setImageResource(rightTitleImage);
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.right_title_layout);
		rightLayout.setOnClickListener(listener);
	}
	
	protected void setRightSecondImageButton(int rightTitleImage, View.OnClickListener listener) {
		ImageView rightImageView = (ImageView) findViewById(R.id.right_second_title_image);
		rightImageView.setVisibility(View.VISIBLE);
		rightImageView.setImageResource(rightTitleImage);
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.right_second_title_layout);
		rightLayout.setOnClickListener(listener);
	}

	protected void setRightTextButton(String rightTitleText,View.OnClickListener listener) {
		TextView rightTitleTextView = (TextView) findViewById(R.id.right_title_text);
		rightTitleTextView.setVisibility(View.VISIBLE);
		rightTitleTextView.setText(rightTitleText);
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.right_title_layout);
		rightLayout.setOnClickListener(listener);
	}

	/**
	 * keepLong is passed unchanged to BaseShowMessageRunnable; the shorter overloads pass null.
	 */
	protected void showToastRes(int resId, boolean[] keepLong) {
		showToast(getResources().getString(resId), keepLong);
	}

	protected void showToast(String message, boolean[] keepLong) {
		// Uses runOnUiThread so callers on any thread can show a toast; on the UI thread it runs
		// at once.
		runOnUiThread(new BaseShowMessageRunnable(this, message,  keepLong));
	}

	protected void hideKeyboard() {
		// Hides the keyboard only when a focused view is attached, because hideSoftInputFromWindow
		// needs a window token.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	protected void showKeyboard() {
		// This toggles the keyboard, so calling it while the keyboard is already open closes it.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected void showToast(String message) {
		showToast(message, null);
	}

	protected void showToastRes(int resId) {
		showToastRes(resId, null);
	}
	
	/**
	 * Each dialog helper here posts a runnable holding this activity to the UI thread, so these
	 * helpers can also be called from background callbacks.
	 */
	protected void showLoadingDialog(String message) {
		runOnUiThread(new BaseProgressRunnable(this, message));
	}
	
	protected void showProgressDialog(String message, DialogInterface.OnKeyListener onKeyListener) {
		runOnUiThread(new BaseMessageRunnable(this, message, onKeyListener));
	}

	protected void showAlertDialog(String title, View.OnClickListener onClickListener) {
		runOnUiThread(new BaseAlertRunnable(this, title, onClickListener));
	}

	protected void showConfirmDialog(String message, String leftButtonText, String rightButtonText,View.OnClickListener onClickListener) {
		runOnUiThread(new ShowDialogTask(this, leftButtonText, rightButtonText, message, onClickListener));
	}
	protected void showTwoButtonDialog(String message, View.OnClickListener leftOnClickListener,
                                       View.OnClickListener rightOnClickListener) {
		runOnUiThread(new ShowConfirmDialogTask(this, message, rightOnClickListener, leftOnClickListener));
	}

	protected void dismissProgressDialog(){
		// Uses cancel rather than dismiss, so any cancel listener on the dialog also fires.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.cancel();
		}
	}
	
	protected void dismissPopupDialog(){
		if(popupDialog != null && popupDialog.isShowing()){
			popupDialog.dismiss();
		}
	}

	protected void resetWindowAlpha() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
	}

	/**
	 * Drops the whole window to 70% opacity; resetWindowAlpha sets it back to 1.0, so the two are
	 * used as a pair.
	 */
	protected void dimWindow() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
	}

	/**
	 * EventBus delivers this on the main thread. startActivity only queues the launch of the login
	 * screen, so finishAllActivities can close every tracked screen while login still opens
	 * afterwards.
	 */
	public void onEventMainThread(LogoutEvent mEvent){
		DataCache.clearAll();
		startActivity(new Intent(this, MineLoginActivity.class));
		ApplicationController.getInstance().finishAllActivities();
	}
}
