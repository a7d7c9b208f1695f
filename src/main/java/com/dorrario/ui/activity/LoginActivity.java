/*
 * Runs phone-number login with an SMS code. Text watchers enable the login button only while both
 * the account field and the code field are non-empty. Asking for a code checks the number, saves
 * the send time and a wait length through PreferenceHelper, and starts a countdown by sending a
 * handler message. restoreCountdown reads those two values again, so a wait that is still running
 * carries over when the screen is reopened. Login passes the number and code to
 * AccountApi.loginWithCode, and any OK activity result is passed back to the caller before
 * finishing.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.R;
import com.dorrario.bus.event.BrowseInfoEvent;
import com.dorrario.common.application.ApplicationController;
import com.dorrario.common.config.ServerConfig;
import com.dorrario.common.date.DeviceUtils;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.api.AccountApi;
import com.dorrario.sdk.sms.SmsVerifier;
import com.dorrario.ui.widget.view.AnimationEditView;

public class LoginActivity extends BaseActivity{

    private LinearLayout rootLayout;

    private EditText accountInput;
    private EditText codeInput;
    private ImageView accountClearButton;  //账号删除

    private TextView protocolText; //用户协议

    Button loginButton;
    Button codeButton; //发送验证码
    private Switch serverSwitch;
    private InputMethodManager inputManager;

    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
     * toast.
     */
    private long lastBackTime = 0; //  上次按返回键的时间

    // 验证码
    public static  final long SMS_INTERVAL_MS = 90000;  // 短信发送间隔时间 90s
    public static  final long ONE_HOUR_MS = 3600000;  // 一小时
    /**
     * Both fields are static, so every instance of this activity in the process shares them.
     * restoreCountdown reloads lastWaitTime from prefs, but sendCount is kept only in memory.
     */
    public static long lastWaitTime;
    public static int sendCount = 0;

    private static final int MSG_COUNTDOWN = 10001;

    Intent intent;
    PreferenceHelper prefs;

    @Override
    protected void onResume() {
        super.onResume();
        fillSavedAccount();
    }

    @Override
    protected void onDestroy() {
        // Removes queued countdown messages so none is delivered to this activity's handler after
        // it is destroyed.
        handler.removeMessages(MSG_COUNTDOWN);
        super.onDestroy();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_login);
    }



    @Override
    protected void initViews() {
        prefs = PreferenceHelper.getDefault();

        intent = getIntent();

        AnimationEditView.setMyAnimationDuration(0);

        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        rootLayout = (LinearLayout) findViewById(R.id.activity_login_layout);
        // 输入框
        accountInput = (EditText) findViewById(R.id.activity_login_account);
        codeInput = (EditText) findViewById(R.id.activity_login_identify_code);
        // 删除符号
        accountClearButton = (ImageView) findView(R.id.activity_login_account_del_btn);

        // 发送验证码
        codeButton = (Button) findView(R.id.activity_login_identify_btn);
        // 注册协议
        protocolText = (TextView) findView(R.id.activity_login_user_protocol);


        // login 按钮
        loginButton = (Button) findViewById(R.id.activity_login_btn);
        //开发人员 切换开关
        serverSwitch = (Switch) findViewById(R.id.server_switch);
        // This runs before initListeners attaches the change listener, so setting the initial
        // state does not fire LoginCheckedChangeListener.
        serverSwitch.setChecked(ServerConfig.isTestServer);
        // account 为空时隐藏删除按钮
        if (accountInput.getText().toString().equals("")) {
            accountClearButton.setVisibility(View.GONE);
        }
        // login button  灰色
        disableLoginButton();
    }


    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initData() {
        // 获取 账号信息
        fillSavedAccount();
        serverSwitch.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {

        rootLayout.setOnClickListener(new LoginClickListener());
        loginButton.setOnClickListener(new LoginClickListener());
        accountClearButton.setOnClickListener(new LoginClickListener());

        protocolText.setOnClickListener(new LoginClickListener());
        // setOnClickListener makes a view clickable. This call therefore has to come before
        // restoreCountdown, which makes codeButton non-clickable while a wait is still running.
        codeButton.setOnClickListener(new LoginClickListener());
        accountInput.addTextChangedListener(new InputTextWatcher(true));
        codeInput.addTextChangedListener(new InputTextWatcher(false));

        // account输入框 焦点改变
        accountInput.setOnFocusChangeListener(new AccountFocusChangeListener());

        // 过滤非法字符 和 控制输入长度
        accountInput.setFilters(new InputFilter[]{new LoginDigitsFilter(this), new InputFilter.LengthFilter(11)});

        // 恢复验证码等待时间
        restoreCountdown();
        serverSwitch.setOnCheckedChangeListener(new LoginCheckedChangeListener(this));

    }

    Handler handler;

    {
        // Made in an instance initializer, so the handler exists before any lifecycle method calls
        // startCountdown or onDestroy removes its messages.
        handler = new LoginCountdownHandler(this);
    }



    /**
     * 上一次获取验证码后的等待时间还未结束，则恢复倒数时间
     */
    private void restoreCountdown() {
        prefs = PreferenceHelper.getDefault();
        long now = System.currentTimeMillis();
        long lastCodeTime = prefs.getLong("shared_key_last_code_time");
        // This is the time elapsed since the last code request. Example: a 90000 ms wait with
        // 30500 ms elapsed gives (90000 - 30500) / 1000 = 59 seconds left, with the fraction
        // dropped by integer division. Once the elapsed time reaches the wait, no countdown
        // starts.
        long countdownMs = now - lastCodeTime;
        // Reloads the static wait length from prefs, overwriting the value this process last set.
        lastWaitTime = prefs.getLong("one_hour_or_three_minutes");
        if (countdownMs < lastWaitTime) {
            startCountdown((int) ((lastWaitTime - countdownMs) / 1000));
        }
    }

    /**
     * 填入之前保存的登录账号
     *
     */
    private void fillSavedAccount() {
        String lastMobile = prefs.getMobile();
        if (lastMobile != null) {
            accountInput.setText(lastMobile);
            // Puts the cursor after the restored number instead of at the start.
            accountInput.setSelection(lastMobile.length());
        }

    }

    /**
     *  验证码 倒数方法
     * @param initTime 倒数时间
     */
    private void startCountdown(int initTime) {
        // 倒数时置为不可点击，
        codeButton.setClickable(false);

        // The remaining seconds travel in arg1 under MSG_COUNTDOWN, the same code that onDestroy
        // removes from the handler's queue.
        Message msg = Message.obtain();
        msg.what = MSG_COUNTDOWN; //指定消息码
        msg.arg1 = initTime; // 传入参数
        handler.sendMessage(msg);
    }

    /**
     * 登录 按钮变灰
     */
    private void disableLoginButton() {
        // Only clickability and colours change here, and enableLoginButton reverses all three.
        loginButton.setClickable(false);
        loginButton.setBackgroundColor(Color.parseColor("#eba974"));
        loginButton.setTextColor(Color.parseColor("#4dffffff"));
    }

    /**
     * 登录 按钮变橙
     */
    private void enableLoginButton() {
        loginButton.setClickable(true);
        loginButton.setBackgroundColor(Color.parseColor("#f98425"));
        loginButton.setTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, is passed on to this activity's caller, and
        // the login screen closes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the two-press rule and is reported as not consumed. Every other key
        // gets the default handling.
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressedTwice();
            consumed = false;
        } else
            consumed = super.onKeyDown(keyCode, event);
        return consumed;
    }

    private void onBackPressedTwice() {
        // Example: a press at 0 ms shows the toast and a press at 1500 ms finishes. A press at
        // 2500 ms would instead show the toast again and restart the 2000 ms window.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_LONG).show();
            lastBackTime = System.currentTimeMillis();
        } else
            finish();
    }

    /**
     * 保存事件携带的Intent
     * @param event
     */
    public void onEventMainThread(BrowseInfoEvent event) {
        if (event != null){
           // Replaces the activity's intent field with the one the event carries. A null event
           // leaves it unchanged.
           intent = event.getIntent();

        }
    }


    class InputTextWatcher implements TextWatcher {

        /**
         * Only the account watcher toggles the clear button. Both watchers check both fields for
         * the login button, because an edit to either one can change whether both are filled.
         */
        private boolean isAccountField;

        public InputTextWatcher(boolean isAccountField) {
            this.isAccountField = isAccountField;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (isAccountField) {
                if (!s.toString().equals("")) {
                    accountClearButton.setVisibility(View.VISIBLE);
                } else {
                    accountClearButton.setVisibility(View.GONE);
                }
            }
            //两个输入框内有一个输入值 为空，登录按钮灰色
            if (accountInput.getText().toString().equals("") ||
                    codeInput.getText().toString().equals("")) {
                disableLoginButton();
            } else
                enableLoginButton();

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class LoginClickListener implements View.OnClickListener {

        final LoginActivity activity = LoginActivity.this;

        @Override
        public void onClick(View v) {

            // 保存之前的焦点
            boolean[] oldFocus ={accountInput.isFocused(),codeInput.isFocused()};

            // Trimmed, so an entry of only spaces counts as empty in the checks below.
            String account = accountInput.getText().toString().trim();
            switch (v.getId()) {
                case R.id.activity_login_layout:// root layout
                    //点击软键盘以外区域键盘缩回， 如果输入框获得焦点，则失去焦点
                    accountInput.setFocusable(true);
                    accountInput.setFocusableInTouchMode(true);

                    accountClearButton.setVisibility(View.GONE);

                    codeInput.clearFocus(); //代码使editText失去焦点
                    accountInput.clearFocus();
                    // Both checks keep hideSoftInputFromWindow from being called when no view has
                    // focus or the focused view has no window token.
                    if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null) {
                        inputManager.hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(),
                                0);
                    }
                    break;
                case R.id.activity_login_account_del_btn: // 删除账号
                    accountInput.setText("");
                    break;
                case R.id.activity_login_identify_btn: // 发送验证码按钮

                    if (account.length() < 1) {
                        showToast("请输入手机号", oldFocus);
                        return;
                    }
                    // matches must cover the whole string: a 1 followed by exactly ten digits,
                    // eleven characters in all. For example, 13800000000 passes and 12345 fails.
                    if (!account.matches("^[1]\\d{10}")){
                        showToast("请输入正确的手机号码", oldFocus);
                        return;
                    }
                    // This comes after the number checks, so format errors are reported even when
                    // there is no network.
                    if (DeviceUtils.isNetworkUnavailable(ApplicationController.getInstance())){
                        Toast.makeText(ApplicationController.getInstance(),"网络异常", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // 发送短信工作

                    prefs.setLong("shared_key_last_code_time", System.currentTimeMillis()); // 发送时间
                    // Every third request in the process sets the one-hour wait and resets the
                    // counter. Sends 1 and 2 wait 90 s, send 3 waits 3600 s, and send 4 is back to
                    // 90 s.
                    sendCount++;
                    if (sendCount == 3){
                        lastWaitTime = ONE_HOUR_MS;
                        sendCount = 0;
                        showToast("验证码获取超过三次，请一小时后重试", oldFocus);
                    }else {
                        lastWaitTime = SMS_INTERVAL_MS;
                        showToast("已经发送短信", oldFocus);
                    }
                    // 保存等待时间
                    prefs.setLong("one_hour_or_three_minutes", lastWaitTime);
                    // Saving the number here lets fillSavedAccount fill it in on the next resume
                    // or launch.
                    prefs.setMobile(account); // 账号保存
                    // Converts to whole seconds for the countdown: 90000 ms gives 90 and 3600000
                    // ms gives 3600.
                    startCountdown((int)(lastWaitTime /1000));
                    SmsVerifier.sendVerificationCode(account);
                    break;

                case R.id.activity_login_btn: // 登录按钮
                    String mobile = accountInput.getText().toString().trim();
                    String vcode = codeInput.getText().toString().trim();

                    if (mobile.equals("") || mobile.length() < 1) {
                        showToast("请输入手机号", oldFocus);
                        return;
                    }
                    // Blocks repeat taps while the request is pending. Nothing in this method
                    // makes the button clickable again.
                    loginButton.setClickable(false); //防连点
                    AccountApi.loginWithCode(mobile, vcode, new LoginRequestCallback(this, mobile, oldFocus));
                    break;
                case R.id.activity_login_user_protocol: // 用户协议
                    // This local variable shadows the activity's intent field.
                    Intent intent = new Intent(LoginActivity.this,MineUserProtocol.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    // account输入框焦点改变触发事件
    class AccountFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            String account = accountInput.getText().toString().trim();
            // On focus gain, the clear button appears only for a non-blank account. On focus loss
            // it is always hidden, as in the root-layout click.
            if (hasFocus){ // 获得焦点
                if (!account.equals("")){
                    accountClearButton.setVisibility(View.VISIBLE);
                }
            }else // 失去焦点
                accountClearButton.setVisibility(View.GONE);
        }
    }
}
