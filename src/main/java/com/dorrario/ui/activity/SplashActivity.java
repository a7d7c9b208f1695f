/*
 * Splash screen: it sets its layout, refreshes the Umeng online config, turns on analytics
 * encryption and starts the chat login. It then posts code 1 to a SplashHandler after 2500 ms,
 * which decides what follows.
 */
package com.dorrario.ui.activity;

import com.dorrario.R;
import com.dorrario.sdk.im.ChatHelper;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity  {

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_splash);
		MobclickAgent.updateOnlineConfig(this);
		//开启友盟统计数据加密
		AnalyticsConfig.enableEncrypt(true);
		
		// Login begins while the splash is showing, before the SplashHandler message arrives.
		ChatHelper.getInstance().login();
	}

	@Override
	protected void initTitleBar() {
		
	}

	@Override
	protected void initViews() {
		new SplashHandler(this).sendEmptyMessageDelayed(1, 2500);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListeners() {
		
	}
}
