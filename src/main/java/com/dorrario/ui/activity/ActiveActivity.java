/*
 * Shows a web page, whose address comes in the "activeUrl" intent extra, with a close button. The
 * base class runs initViews, then initData, then initListeners. So the web view exists when
 * initData starts the load, and its client is attached just after that load begins.
 */
package com.dorrario.ui.activity;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.dorrario.R;
import com.dorrario.common.config.ServerConfig;
import com.dorrario.data.cache.DataCache;

public class ActiveActivity extends BaseActivity {

	private View closeButton;
	WebView webView;
	private String activeUrl;

	@Override
	protected void initLayout() {
		setContentView(R.layout.dialog_active);

	}

	@Override
	protected void initViews() {
		closeButton = findView(R.id.close);
		closeButton.setOnClickListener(new ActiveFinishListener(this));
		webView = (WebView)findView(R.id.webview);

	}

	@Override
	protected void initTitleBar() {

	}

	@Override
	protected void initData() {
		activeUrl = getIntent().getStringExtra("activeUrl");
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		// The login token goes into the user agent only when the page's host matches the
		// configured server's host.
		if (isServerUrl(activeUrl)) {
			webView.getSettings().setUserAgentString("android:"+
					DataCache.getCurrentUser().getToken());
		}
		webView.loadUrl(activeUrl);
	}

	/**
	 * Compares only hosts, ignoring case, so scheme, port and path play no part. A null url, or
	 * one in which Uri finds no host, gives false.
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
		webView.setWebViewClient(new ActiveWebViewClient(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}



}
