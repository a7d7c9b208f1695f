/*
 * Opens the page named by the "url" extra in a JavaScript-enabled web view, using the same layout
 * and title as BaiKeListActivity. The login token is added only for pages on the configured
 * server.
 */
package com.dorrario.ui.activity;

import android.net.Uri;
import android.webkit.WebView;

import com.dorrario.R;
import com.dorrario.common.config.ServerConfig;
import com.dorrario.data.cache.DataCache;

public class BaikeDetailActivity extends BaseActivity {
	WebView webView;
	private String url;
	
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
		setLeftImageButton(R.drawable.btn_back, new BaikeDetailCloseListener(this));
	}

	@Override
	protected void initData() {
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		url = getIntent().getStringExtra("url");
		// Pages on other hosts load with the web view's default user agent, so the token is not
		// sent to them through it.
		if (isServerUrl(url)) {
			webView.getSettings().setUserAgentString("android:"+DataCache.getCurrentUser().getToken());
		}
		webView.loadUrl(url);
	}

	/**
	 * Same check as ActiveActivity.isServerUrl: host equality ignoring case, and false for null or
	 * host-less input. Scheme, port and path are not compared.
	 */
	static boolean isServerUrl(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String serverHost = Uri.parse(ServerConfig.serverUrl).getHost();
		return host != null && host.equalsIgnoreCase(serverHost);
	}

	@Override
	protected void initListeners() {
		webView.setWebViewClient(new BaikeDetailWebViewClient(this));
	}

}
