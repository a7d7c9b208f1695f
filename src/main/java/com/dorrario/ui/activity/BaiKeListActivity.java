/*
 * Loads a fixed page under the configured server URL in a JavaScript-enabled web view, with a
 * titled bar and a back button.
 */
package com.dorrario.ui.activity;

import android.webkit.WebView;

import com.dorrario.R;
import com.dorrario.common.config.ServerConfig;
import com.dorrario.data.cache.DataCache;

public class BaiKeListActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_baike_list);
	}

	@Override
	protected void initViews() {
		webView = (WebView) findView(R.id.activity_baike_list_web);
	}

	@Override
	protected void initTitleBar() {
		setTitle("成长百科");
		setLeftImageButton(R.drawable.btn_back, new BaiKeListCloseListener(this));
	}

	@Override
	protected void initData() {
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		// The token is put into the user agent without a host check, because the address is always
		// built from ServerConfig.serverUrl. This relies on DataCache.getCurrentUser() returning a
		// user.
		webView.getSettings().setUserAgentString("android:"+DataCache.getCurrentUser().getToken());
		webView.loadUrl(ServerConfig.serverUrl + "/baike/list.html");
	}

	@Override
	protected void initListeners() {
		webView.setWebViewClient(new BaiKeWebViewClient(this));
	}
}
