package com.dorrario.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ActiveWebViewClient extends WebViewClient {

	final ActiveActivity activity;

	ActiveWebViewClient(ActiveActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returning true keeps every link inside this WebView instead of the default handling.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.webView.loadUrl(url);
		return true;
	}

}
