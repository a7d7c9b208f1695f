/*
 * Handles login with a phone number and an SMS code. Sending a code checks the number and the
 * network, saves the send time and wait duration to preferences, disables the code button through
 * a countdown Handler message, and asks SmsVerifier to send the code. sendCount and waitDuration
 * are static, so they last across activity instances in one process; every third send imposes a
 * one-hour wait. restoreCountdown reads the saved time at start-up, so a countdown carries on
 * after the screen is reopened. The login button calls AccountApi.loginWithCode. A back press
 * needs a second press within two seconds to close the screen.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.R;
import com.dorrario.common.application.ApplicationController;
import com.dorrario.common.date.DeviceUtils;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.api.AccountApi;
import com.dorrario.sdk.sms.SmsVerifier;
import com.dorrario.ui.widget.view.AnimationEditView;

public class MineLoginActivity extends BaseActivity {
    /**
     * The message `what` used for countdown messages; onDestroy removes any that are still
     * pending.
     */
    private static final int MSG_COUNTDOWN = 10001;

    private LinearLayout rootLayout;
    private AnimationEditView accountInput, passwordInput; // 手机输入框，密码输入框
    private TextView serviceLinkText; // 服务协议
    private Switch serverSwitch;

    Button loginButton;  // 登录
    Button identifyButton; // 验证码
    PreferenceHelper prefs;
    /**
     * Static only, not saved to preferences, so the count survives activity recreation but not a
     * process restart.
     */
    public static int sendCount = 0; //验证码发送的次数

    /**
     * 90 * 1000 = 90,000 ms, a 90-second wait after an ordinary send.
     */
    public static final long SHORT_WAIT_MS = 90 * 1000l;
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, the one-hour wait after the third send.
     */
    public static final long LONG_WAIT_MS = 60 * 60 * 1000l;
    public static long waitDuration;
    /**
     * Starting at 0 makes the first back press always show the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Receives MSG_COUNTDOWN messages that carry the remaining seconds in arg1.
     */
    Handler messageHandler = new CountdownHandler(this);

    @Override // 按返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            // super.onKeyDown is skipped for the back key, so leaving the screen goes through
            // handleBackPress.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilling on each resume restores the saved number, for example after returning from the
        // protocol page.
        fillSavedPhone();
    }

    @Override
    protected void onStop() {
        super.onStop();
        accountInput.recycleAnimation();
    }

    @Override
    protected void onDestroy() {
        // Pending countdown messages are removed so the handler does not act on this activity
        // after it is destroyed.
        messageHandler.removeMessages(MSG_COUNTDOWN);
        super.onDestroy();
    }

    @Override
    protected void initLayout() { // 初始化layout
        setContentView(R.layout.activity_mine_login);
    }

    @Override
    protected void initViews() { // 初始化View
        prefs = PreferenceHelper.getDefault();
        // A static setter, so it sets a zero animation duration for AnimationEditView in general.
        AnimationEditView.setMyAnimationDuration(0);
        rootLayout = (LinearLayout) this.findViewById(R.id.activity_main);
        accountInput = (AnimationEditView) this.findViewById(R.id.login_account);
        passwordInput = (AnimationEditView) this.findViewById(R.id.login_password);
        // The account field gets a phone keypad and the code field a numeric one.
        accountInput.setEditViewInputType(InputType.TYPE_CLASS_PHONE);
        accountInput.setIcons(R.drawable.phone_focus_ico, R.drawable.phone_ico);
        accountInput.setTextLable("手机号");
        passwordInput.setEditViewInputType(InputType.TYPE_CLASS_NUMBER);
        passwordInput.setIcons(R.drawable.identify_focus_ico, R.drawable.identify_ico);
        passwordInput.setTextLable("验证码");
        // 找到view
        identifyButton = (Button) findView(R.id.login_identify_btn);
        serviceLinkText = (TextView) findView(R.id.tv_login_service);
        loginButton = (Button) this.findViewById(R.id.login_in);
        serverSwitch = (Switch) findViewById(R.id.server_switch);
    }

    @Override
    protected void initData() {
        fillSavedPhone();
        // The server switch is hidden, though initListeners still attaches its listener.
        serverSwitch.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        rootLayout.setOnClickListener(new LoginClickListener());
        loginButton.setOnClickListener(new LoginClickListener());
        serviceLinkText.setOnClickListener(new LoginClickListener());
        identifyButton.setOnClickListener(new LoginClickListener());
        // Only digits, at most 11 of them, which is the length the send-code regex expects.
        accountInput.getEt().setFilters(new InputFilter[]{new DigitsOnlyInputFilter(this), new InputFilter.LengthFilter(11)});
        // Called after the views are bound, because startCountdown touches identifyButton.
        this.restoreCountdown();
        serverSwitch.setOnCheckedChangeListener(new ServerSwitchCheckedListener(this));
    }

    @Override
    protected void initTitleBar() { //初始话标题
        setTitle("登录");
    }

    private void restoreCountdown() {
        prefs = PreferenceHelper.getDefault();
        long vCodeTime = prefs.getLong("shared_key_last_code_time");
        long now = System.currentTimeMillis();
        long delta = now - vCodeTime;
        waitDuration = prefs.getLong("one_hour_or_three_minutes");
        // For example, a code sent 30 s ago with a 90,000 ms wait gives 30,000 < 90,000, so 60,000
        // ms remain and a 60-second countdown starts.
        if (delta < waitDuration) {
            long restCountdown = waitDuration - delta;
            // Integer division drops partial seconds: 59,500 ms becomes 59.
            int restSec = (int) (restCountdown / 1000);
            startCountdown(restSec);
        }
    }

    private void fillSavedPhone() {
        String recentMobile = prefs.getMobile();
        // Only null is skipped; an empty saved number is still set.
        if (recentMobile != null) {
            accountInput.getEt().setText(recentMobile);
            accountInput.getEt().setSelection(recentMobile.length());
        }
    }

    private void startCountdown(int restSec) {
        // 找到验证码button
        identifyButton.setClickable(false);
        // The button is disabled and greyed before the first message is sent; turning it back on
        // is left to the handler.
        identifyButton.setBackgroundResource(R.drawable.btn_disable_press);

        Message message = Message.obtain();
        message.what = MSG_COUNTDOWN;
        message.arg1 = restSec;
        // Sent at once, with no delay, carrying the starting number of seconds.
        messageHandler.sendMessage(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any OK result from a child started for a result is passed on to this screen's
            // caller, and login closes.
            this.setResult(RESULT_OK);
            this.finish();
        }
    }

    /**
     * 处理返回键事件
     */
    private void handleBackPress() {
        // A press more than 2000 ms after the last one shows the toast and starts a new window.
        // Presses at 0 s and 1.5 s close the screen; presses at 0 s and 2.5 s only show the toast
        // twice.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_LONG).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            this.finish();
        }
    }

    class LoginClickListener implements View.OnClickListener {
        final MineLoginActivity activity = MineLoginActivity.this;
        @Override
        public void onClick(View view) {
            // Focus is captured before anything changes and handed to showToast and LoginCallback.
            boolean[] focusStates ={accountInput.getEt().isFocused(), passwordInput.getEt().isFocused()};
            String phone = accountInput.getEditText();
            switch (view.getId()) {
                case R.id.activity_main:
                    // A tap on the empty root area resets both field animations and hides the soft
                    // keyboard if a window token exists.
                    accountInput.setFocusable(true);
                    accountInput.setFocusableInTouchMode(true);
                    //单击空白区域收起软键盘
                    accountInput.resetAnimation();
                    passwordInput.resetAnimation();
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    break;
                case R.id.login_identify_btn: // 获取的是验证码
                    //点击发送验证码，检查网络
                    if (phone.length() < 1) {
                        showToast("请输入手机号", focusStates);
                    } else if (!phone.matches("^[1]\\d{10}")) {
                        showToast("请输入正确的手机号码", focusStates);
                    } else {
                        //检查网络
                        boolean isNetError = DeviceUtils.isNetworkUnavailable(ApplicationController.getInstance());
                        // A network failure stops here, before the send time is saved or sendCount
                        // changes.
                        if (isNetError) {
                            Toast.makeText(ApplicationController.getInstance(), "网络异常", Toast.LENGTH_LONG).show();
                            break;
                        }
                        //记录发送验证码时间
                        prefs.setLong("shared_key_last_code_time", System.currentTimeMillis());
                        //有三次发送验证码的机会
                        sendCount++;
                        // The count goes 1, 2, 3. On 3 the wait becomes one hour and the count
                        // resets to 0, so the fourth send starts a new cycle. The send time is
                        // saved before this check.
                        if (sendCount == 3) {
                            waitDuration = LONG_WAIT_MS;
                            sendCount = 0;
                            showToast("验证码获取超过三次，请一小时后重试", focusStates);
                        } else {
                            waitDuration = SHORT_WAIT_MS;
                            showToast("已经发送短信", focusStates);
                        }
                        // Saved so that restoreCountdown can resume with the same duration.
                        prefs.setLong("one_hour_or_three_minutes", waitDuration);
                        prefs.setMobile(phone);
                        // Converts the wait to seconds: 90 for the short wait, 3600 for the long
                        // one.
                        startCountdown((int) (waitDuration / 1000));
                        SmsVerifier.sendVerificationCode(phone);
                    }
                    break;
                case R.id.login_in: // 登录
                    String account = accountInput.getEditText();
                    String code = passwordInput.getEditText();
                    // Only emptiness is checked here, not the format of the phone number.
                    if (account.equals("") || account.length() < 1) { //输入是手机号
                        showToast("请输入手机号", focusStates);
                    } else if (code.length() < 1) {
                        showToast("请输入验证码", focusStates);
                    } else {
                        // Disabled to stop a second submit while the request runs; this method
                        // does not turn it back on.
                        loginButton.setEnabled(false);
                        // `this` is the click listener, which is passed to LoginCallback together
                        // with the account and focus states.
                        AccountApi.loginWithCode(account, code, new LoginCallback(this, account, focusStates));
                    }
                    break;
                case R.id.tv_login_service: // 服务详情
                    // The protocol page is started normally, not for a result, so it never reaches
                    // onActivityResult.
                    Intent intent = new Intent(MineLoginActivity.this, MineUserProtocol.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
