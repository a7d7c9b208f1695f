/*
 * Password-reset screen: the user enters a phone number, requests an SMS code, then submits phone,
 * password and code through AccountApi.bindPhone. The code field, password field, submit button
 * and show-password row stay locked until a code request succeeds or a countdown from an earlier
 * request is still running. restoreCountdown rebuilds that countdown from the send time stored in
 * PreferenceHelper. The wait length and send counter are static fields of RegisteredActivity, so
 * both screens share them. RetrievePasswordCallback handles each network step, and
 * countdownHandler receives the seconds left from startCountdown.
 */
package com.dorrario.ui.activity;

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

/**
 * 重置密码
 * 
 */
public class RetrievePasswordActivity extends BaseActivity {


	/**
	 * Message code for countdownHandler; startCountdown puts the remaining seconds in arg1.
	 */
	private static final int MSG_COUNTDOWN = 10001;

	/**
	 * Tell RetrievePasswordCallback which request it answers, which picks its loading text, toasts
	 * and follow-up.
	 */
	private static final int TYPE_SEND_CODE = 1;
	private static final int TYPE_VERIFY = 2;
	private static final int TYPE_RESET_PASSWORD = 3;

	private LinearLayout rootLayout;
	private AnimationEditView phoneInput;
	private AnimationEditView identifyInput;
	AnimationEditView passwordInput;
	Button identifyButton;
	private Button sureButton;
	private LinearLayout clearDisplayLayout;
	private CheckedCircleView clearDisplayCircle;
	TextView clearDisplayText;

	private PreferenceHelper preferences;
	
	/**
	 * Created with the activity, so startCountdown can post to it as soon as initListeners runs.
	 */
	Handler countdownHandler = new RetrieveCountdownHandler(this);

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_mine_retrieve_passwrod);
	}

	/**
	 * Example: with a stored wait of 60000 ms and a code sent 20000 ms ago, timeDiff is 20000 and
	 * the countdown restarts at (60000-20000)/1000 = 40 seconds. Once the wait has passed, nothing
	 * runs and the fields stay locked.
	 */
	private void restoreCountdown() {
		preferences = PreferenceHelper.getDefault();
		long lastCodeTime = preferences.getLong("shared_key_last_code_time");
		long currentTime = System.currentTimeMillis();
		long timeDiff = currentTime - lastCodeTime;
		// This overwrites the shared static wait with the stored value, so RegisteredActivity
		// reads the same wait afterwards.
		RegisteredActivity.waitDurationMs = preferences.getLong("one_hour_or_three_minutes");
		if(timeDiff < RegisteredActivity.waitDurationMs){
			startCountdown((int) ((RegisteredActivity.waitDurationMs-timeDiff)/1000L));
			setInputsEnabled(true, R.drawable.btn_login_bg_frame);
		}
	}

	@Override
	protected void initTitleBar() {
		setTitle("重置密码");
		setLeftImageButton(R.drawable.btn_back, new RetrieveCloseListener(this));
	}

	@Override
	protected void initViews() {
		// It is called on the class, so the setting is not tied to any one of the inputs here.
		AnimationEditView.setMyAnimationDuration(0);
		rootLayout = (LinearLayout) findViewById(R.id.retrieve_layout);
		phoneInput = (AnimationEditView) findViewById(R.id.retrieve_phone);
		identifyInput = (AnimationEditView) findViewById(R.id.retrieve_identify);
		passwordInput = (AnimationEditView) findViewById(R.id.retrieve_password);
		identifyButton = (Button) findViewById(R.id.retrieve_identify_btn);
		sureButton = (Button) findViewById(R.id.retrieve_sure_btn);
		clearDisplayLayout = (LinearLayout) findViewById(R.id.retrieve_clear_display);
		clearDisplayCircle = (CheckedCircleView) findViewById(R.id.retrieve_clear_display_circle);
		clearDisplayText = (TextView) findViewById(R.id.retrieve_clear_display_text);

		clearDisplayCircle.setOnCheckedChangeListener(new RetrievePasswordToggleListener(this));
	}

	@Override
	protected void initData() {
		phoneInput.setEditViewInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.setIcons(R.drawable.phone_focus_ico, R.drawable.phone_ico);
		phoneInput.setTextLable("手机号");
		// The password variation makes this field mask its text.
		passwordInput.setEditViewInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setIcons(R.drawable.passwd_focus_ico, R.drawable.passwd_ico);
		passwordInput.setTextLable("密码");
		identifyInput.setEditViewInputType(InputType.TYPE_CLASS_NUMBER);
		identifyInput.setIcons(R.drawable.identify_focus_ico, R.drawable.identify_ico);
		identifyInput.setTextLable("验证码");
	}

	@Override
	protected void initListeners() {
		// Each view gets its own listener instance; they share no state, since onClick reads
		// everything from the activity.
		identifyButton.setOnClickListener(new RetrievePasswordClickListener());
		sureButton.setOnClickListener(new RetrievePasswordClickListener());
		clearDisplayLayout.setOnClickListener(new RetrievePasswordClickListener());
		rootLayout.setOnClickListener(new RetrievePasswordClickListener());

		// This locks the code, password and submit controls before any code has been requested.
		setInputsEnabled(false, R.drawable.btn_disable_press);
		// After the lock above, so a countdown still running unlocks the fields again.
		restoreCountdown();
	}

	/**
	 * Toggles the submit button's clickability, the focusability of the code and password fields,
	 * and the show-password row; drawable becomes the submit button background. The phone field
	 * and code button are left as they are.
	 */
	private void setInputsEnabled(boolean enabled, int drawable){
		sureButton.setClickable(enabled);
		sureButton.setBackgroundResource(drawable);
		identifyInput.getEt().setFocusable(enabled);
		identifyInput.getEt().setFocusableInTouchMode(enabled);
		passwordInput.getEt().setFocusable(enabled);
		passwordInput.getEt().setFocusableInTouchMode(enabled);
		clearDisplayLayout.setClickable(enabled);
	}

	/**
	 * Disables the code button, unlocks the other controls and hands n to countdownHandler in
	 * arg1. n is in whole seconds, and callers truncate: 59500 ms left gives 59.
	 */
	private void startCountdown(int n) {
		identifyButton.setClickable(false);
		identifyButton.setBackgroundResource(R.drawable.btn_disable_press);
		setInputsEnabled(true, R.drawable.btn_login_bg_frame);
		
		Message msg = Message.obtain();
		msg.what = MSG_COUNTDOWN;
		msg.arg1 = n;
		countdownHandler.sendMessage(msg);
	}

	class RetrievePasswordClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			boolean[] states = new boolean[3];
			//保存一份editview的focus状态
			states[0]=phoneInput.getEt().isFocusable();
			// These flags are passed with every toast and callback below, so the focus state at
			// click time goes along with them.
			states[1]=identifyInput.getEt().isFocusable();
			states[2]=passwordInput.getEt().isFocusable();
			String phoneNum = phoneInput.getEditText();
			String password = passwordInput.getEditText();
			String securityCode = identifyInput.getEditText();
			switch (v.getId()) {
			case R.id.retrieve_identify_btn:// 验证码
				// Only an empty number is rejected here; its format is not checked.
				if (phoneNum.length() < 1) {
					showToast("请输入手机号", states);
					return;
				}
				// The server check comes first; the SMS itself is sent only in the callback's
				// onResult.
				AccountApi.checkSmsCode(phoneNum, new RetrievePasswordCallback(TYPE_SEND_CODE, phoneNum, states));
				break;

			case R.id.retrieve_sure_btn:// 确认修改
				// The checks run in order, so only the first missing field is reported on each
				// click.
				if (phoneNum.length() < 1) {
					showToast("请输入手机号", states);
					return;
				}
				if (securityCode.length() < 1) {
					showToast("请输入验证码", states);
					return;
				}
				if (password.length() < 1) {
					showToast("请输入密码", states);
					return;
				}
				AccountApi.bindPhone(phoneNum, password, securityCode, new RetrievePasswordCallback(TYPE_RESET_PASSWORD, phoneNum, states));
				break;

			case R.id.retrieve_layout:
				// Tapping the background makes the phone input focusable again and clears focus
				// from all three inputs. It then hides the soft keyboard if a view still has
				// focus.
				phoneInput.setFocusable(true);
				phoneInput.setFocusableInTouchMode(true);
				phoneInput.clearFocus();
				identifyInput.clearFocus();
				passwordInput.clearFocus();
				View currentFocus = getCurrentFocus();
				if (currentFocus != null) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(),
							0);
				}
				break;
			case R.id.retrieve_clear_display:// 显示或隐藏密码
				// toggle changes the checked state and refresh redraws the circle; its listener
				// reacts to the change.
				clearDisplayCircle.toggle();
				clearDisplayCircle.refresh();
				break;
			}
		}
	}
	
	/**
	 * One instance is created per request: type picks the branch, phone is the number used, and
	 * flags are the focus states given to every toast it shows.
	 */
	private class RetrievePasswordCallback implements Callback{
		
		private int type;
		
		private String phone;
		
		private boolean[] flags;

		public RetrievePasswordCallback(int type, String phone, boolean[] flags) {
			super();
			this.type = type;
			this.phone = phone;
			this.flags = flags;
		}

		@Override
		public void onComplete() {
			// Only these two types show a loading dialog; any other type shows none.
			switch (type) {
			case TYPE_SEND_CODE:
				showLoadingDialog("正在验证手机号码，请稍等...");
				break;
			case TYPE_RESET_PASSWORD:
				showLoadingDialog("正在修改密码，请稍等...");
				break;
			}
		}

		@Override
		public void onProgress(long progress, long total) {
			switch (type) {
			}
		}

		@Override
		public void onResult(Object result) {
			switch (type) {
			case TYPE_SEND_CODE:
				// The send time is saved so restoreCountdown can resume the wait after the screen
				// is reopened.
				preferences.setLong("shared_key_last_code_time", System.currentTimeMillis());
				RegisteredActivity.smsSendCount ++;
				
				// Example: with smsSendCount at 2, one more success makes it 3, so the wait
				// becomes 300000 ms and the counter returns to 0. Counts 1 and 2 get a 60000 ms
				// wait.
				if(RegisteredActivity.smsSendCount == 3){
					RegisteredActivity.waitDurationMs = 300000;//5min
					RegisteredActivity.smsSendCount = 0;
					showToast("验证码获取超过三次，请一小时后重试", flags);
				}else{
					RegisteredActivity.waitDurationMs = 60000;//1min
					showToast("已经发送短信", flags);
				}
				preferences.setLong("one_hour_or_three_minutes", RegisteredActivity.waitDurationMs);
				preferences.setMobile(phone);
				// The countdown starts at 300 or 60 seconds.
				startCountdown((int) (RegisteredActivity.waitDurationMs/1000L));
				// The SMS goes to the same number only after the server check has succeeded.
				SmsVerifier.sendVerificationCode(phone);
				
				dismissProgressDialog();
				break;
			case TYPE_RESET_PASSWORD:
				dismissProgressDialog();
				// RESULT_OK lets the calling screen know the change succeeded before this one
				// closes.
				setResult(RESULT_OK);
				finish();
				break;
			}
		}

		@Override
		public void onError(int errorCode, String errorMsg) {
			// Both types handle errors the same way: close the dialog, then toast the server
			// message.
			switch (type) {
			case TYPE_SEND_CODE:
				dismissProgressDialog();
				showToast(errorMsg, flags);
				break;
			case TYPE_RESET_PASSWORD:
				dismissProgressDialog();
				showToast(errorMsg, flags);
				break;
			}
		}
	}
}
