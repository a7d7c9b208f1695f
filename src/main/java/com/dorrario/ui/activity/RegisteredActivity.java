/*
 * Registers an account with a phone number, an SMS code and a password. Asking for a code first
 * checks the phone through AccountApi; on success the send time and wait length are saved to
 * preferences, a countdown starts on countdownHandler, and SmsVerifier sends the code. The code
 * and password fields and the submit button stay locked until a countdown starts, and
 * restoreCountdown resumes an unfinished wait from preferences when the screen opens again.
 * Submitting checks that all three fields are filled and calls AccountApi.registerWithCode,
 * finishing with RESULT_OK on success.
 */
package com.dorrario.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.api.AccountApi;
import com.dorrario.data.callback.Callback;
import com.dorrario.sdk.sms.SmsVerifier;
import com.dorrario.ui.widget.view.AnimationEditView;
import com.dorrario.ui.widget.view.CheckedCircleView;

public class RegisteredActivity extends BaseActivity {

	private LinearLayout rootLayout;
	private AnimationEditView phoneEdit;
	private AnimationEditView codeEdit;
	AnimationEditView passwordEdit;
	Button getCodeButton;
	private Button submitButton;
	private LinearLayout clearLayout;
	private CheckedCircleView clearCheckView;
	TextView clearTextView;
	private PreferenceHelper prefs;

	/**
	 * Wait before another code may be requested, either ONE_MINUTE_MS or LOCK_MS. It is static, so
	 * every instance in the process shares it, and it is persisted under the
	 * one_hour_or_three_minutes key.
	 */
	public static long waitDurationMs;
	public static final long ONE_MINUTE_MS = 60 * 1000;
	/**
	 * 5 * 60 * 1000 = 300000 ms, used after each third successful code request.
	 */
	public static final long LOCK_MS = 5 * 60 * 1000;
	/**
	 * The what-code of countdown messages; onDestroy removes any that are still pending.
	 */
	private static final int MSG_TICK = 10001;
	Handler countdownHandler = new RegisterCountdownHandler(this);
	private static final int TYPE_PHONE_CODE = 1;
	private static final int TYPE_REGISTER = 2;
	/**
	 * 获取短信的次数
	 */
	public static int smsSendCount = 0;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_mine_registered);
	}

	private void restoreCountdown() {
		prefs = PreferenceHelper.getDefault();
		// Written by onResult each time a code request succeeds.
		long lastSentMs = prefs.getLong("shared_key_last_code_time");
		long now = System.currentTimeMillis();
		waitDurationMs = prefs.getLong("one_hour_or_three_minutes");
		// Example: a 60000 ms wait with a code sent 20500 ms ago gives (60000 - 20500) / 1000 = 39
		// seconds after integer truncation, and the fields unlock. Once the window has passed, the
		// fields stay locked by initListeners.
		if (now - lastSentMs < waitDurationMs) {
			startCountdown((int) ((waitDurationMs - (now - lastSentMs)) / 1000));
			setSubmitEnabled(true, R.drawable.btn_login_bg_frame);
		}
	}

	@Override
	protected void initViews() {
		AnimationEditView.setMyAnimationDuration(0);
		rootLayout = (LinearLayout) findViewById(R.id.registered_layout);
		phoneEdit = (AnimationEditView) findViewById(R.id.register_phone);
		codeEdit = (AnimationEditView) findViewById(R.id.register_identify);
		passwordEdit = (AnimationEditView) findViewById(R.id.register_password);
		getCodeButton = (Button) findViewById(R.id.register_identify_btn);
		submitButton = (Button) findViewById(R.id.register_sure_btn);
		clearLayout = (LinearLayout) findViewById(R.id.register_clear_display);
		clearCheckView = (CheckedCircleView) findViewById(R.id.register_clear_display_circle);
		clearTextView = (TextView) findViewById(R.id.register_clear_display_text);

		clearCheckView.setOnCheckedChangeListener(new RegisterPasswordToggleListener(this));
	}

	@Override
	protected void initData() {

		phoneEdit.setEditViewInputType(InputType.TYPE_CLASS_PHONE);
		phoneEdit.setIcons(R.drawable.phone_focus_ico, R.drawable.phone_ico);
		phoneEdit.setTextLable("手机号");
		passwordEdit.setEditViewInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.setIcons(R.drawable.passwd_focus_ico, R.drawable.passwd_ico);
		passwordEdit.setTextLable("密码");
		codeEdit.setEditViewInputType(InputType.TYPE_CLASS_NUMBER);
		codeEdit.setIcons(R.drawable.identify_focus_ico, R.drawable.identify_ico);
		codeEdit.setTextLable("验证码");

	}

	@Override
	protected void initListeners() {
		getCodeButton.setOnClickListener(new RegisterClickListener());
		submitButton.setOnClickListener(new RegisterClickListener());
		clearLayout.setOnClickListener(new RegisterClickListener());
		rootLayout.setOnClickListener(new RegisterClickListener());
		setSubmitEnabled(false, R.drawable.btn_disable_press);
		// After the lock above, so a countdown still running unlocks the fields again.
		restoreCountdown();
	}

	/**
	 * 设置提交按钮和密码框的可编辑状态以及背景样式
	 */
	private void setSubmitEnabled(boolean enabled, int drawableId) {
		// A non-focusable field cannot be typed into, so the code and password stay blocked until
		// a countdown has started.
		submitButton.setClickable(enabled);
		submitButton.setBackgroundResource(drawableId);
		codeEdit.getEt().setFocusable(enabled);
		codeEdit.getEt().setFocusableInTouchMode(enabled);
		passwordEdit.getEt().setFocusable(enabled);
		passwordEdit.getEt().setFocusableInTouchMode(enabled);
		clearLayout.setClickable(enabled);
	}

	@Override
	protected void initTitleBar() {
		setTitle("注册");
		setLeftImageButton(R.drawable.btn_back, new RegisterCloseListener(this));
	}

	@Override
	protected void onDestroy() {
		// Drops pending ticks so the handler gets no more countdown messages after the activity is
		// gone.
		countdownHandler.removeMessages(MSG_TICK);
		super.onDestroy();
	}

	private void startCountdown(int secondCount) {
		// Blocks another code request while the countdown runs.
		getCodeButton.setClickable(false);
		getCodeButton.setBackgroundResource(R.drawable.btn_disable_press);
		setSubmitEnabled(true, R.drawable.btn_login_bg_frame);
		// arg1 carries the seconds remaining to countdownHandler.
		Message msg = Message.obtain();
		msg.what = MSG_TICK;
		msg.arg1 = secondCount;
		countdownHandler.sendMessage(msg);
	}

	private class RegisterRequestCallback implements Callback {

		private int requestType;
		private String phone;
		private boolean[] flags;

		/**
		 * flags is the focus state of the three fields, captured at click time and passed on to
		 * each showToast.
		 */
		public RegisterRequestCallback(int requestType, String phone, boolean[] flags) {
			this.requestType = requestType;
			this.phone = phone;
			this.flags = flags;
		}

		@Override
		public void onComplete() {

			switch (requestType) {
			case TYPE_PHONE_CODE:
				showLoadingDialog("正在验证手机号码，请稍等...");
				break;
			case TYPE_REGISTER:
				showLoadingDialog("正在注册账号，请稍等...");
				break;
			}
		}

		@Override
		public void onProgress(long current, long total) {
			switch (requestType) {
			case TYPE_PHONE_CODE:
				break;
			case TYPE_REGISTER:
				break;
			}
		}

		@Override
		public void onResult(Object result) {

			switch (requestType) {
			case TYPE_PHONE_CODE:
				// The send time is stored before the counter check so that restoreCountdown can
				// measure the wait from it.
				prefs.setLong("shared_key_last_code_time", System.currentTimeMillis());
				smsSendCount++;
				// Requests one and two give 60-second countdowns; the third gives 300 seconds and
				// resets the counter, so the cycle starts again.
				if (smsSendCount == 3) {
					waitDurationMs = LOCK_MS;
					smsSendCount = 0;
					showToast("验证码获取超过三次，请一小时后重试", flags);
				} else {
					waitDurationMs = ONE_MINUTE_MS;
					showToast("已经发送短信", flags);
				}
				prefs.setLong("one_hour_or_three_minutes", waitDurationMs);
				prefs.setMobile(phone);
				// That is 60000 / 1000 = 60 or 300000 / 1000 = 300 seconds.
				startCountdown((int) (waitDurationMs / 1000));
				SmsVerifier.sendVerificationCode(phone);
				dismissProgressDialog();
				break;
			case TYPE_REGISTER:
				dismissProgressDialog();
				// RESULT_OK tells the starting activity that registration succeeded.
				setResult(RESULT_OK);
				finish();
				break;
			}
		}

		@Override
		public void onError(int httpCode, String message) {
			switch (requestType) {
			case TYPE_PHONE_CODE:
				dismissProgressDialog();
				showToast(message, flags);
				break;
			case TYPE_REGISTER:
				dismissProgressDialog();
				showToast(message, flags);
				break;
			}
		}

	}

	class RegisterClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Captured before the switch, so each toast gets the focus state as it was at the
			// click.
			boolean[] flags = {
					phoneEdit.getEt().isFocusable(),
					codeEdit.getEt().isFocusable(),
					passwordEdit.getEt().isFocusable() };
			String phone = phoneEdit.getEditText();
			String password = passwordEdit.getEditText();
			String verificationCode = codeEdit.getEditText();
			switch (v.getId()) {
			// A tap on the background clears focus from all three fields and hides the soft
			// keyboard when some view holds focus.
			case R.id.registered_layout:
				phoneEdit.setFocusable(true);
				phoneEdit.setFocusableInTouchMode(true);
				phoneEdit.clearFocus();
				codeEdit.clearFocus();
				passwordEdit.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View focused = RegisteredActivity.this.getCurrentFocus();
				if (focused != null) {
					imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
				}
				break;
			case R.id.register_identify_btn:
				// Only emptiness is checked; the SMS itself is sent from onResult once checkMobile
				// succeeds.
				if (phone.length() < 1) {
					showToast("请输入手机号", flags);
				} else {

					AccountApi.checkMobile(phone, new RegisterRequestCallback(TYPE_PHONE_CODE, phone, flags));
				}
				break;
			case R.id.register_clear_display:
				// The check state flips here and RegisterPasswordToggleListener from initViews
				// receives it; this row is clickable only after setSubmitEnabled(true).
				clearCheckView.toggle();
				clearCheckView.refresh();
				break;
			case R.id.register_sure_btn:
				// The fields are checked in the order phone, code, password, and only the first
				// empty one is reported.
				if (phone.length() < 1) {
					showToast("请输入手机号", flags);
				} else if (verificationCode.length() < 1) {
					showToast("请输入验证码", flags);
				} else if (password.length() < 1) {
					showToast("请输入密码", flags);
				} else {

					AccountApi.registerWithCode(phone, password, verificationCode,
							new RegisterRequestCallback(TYPE_REGISTER, phone, flags));

				}
				break;
			}
		}

	}
}
