package com.dorrario.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrario.data.cache.DataCache;

class ActiveWebViewClient extends WebViewClient {

	final ActiveActivity activity;

	ActiveWebViewClient(ActiveActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returning true keeps every link inside this WebView instead of the default handling. The
	 * token stays in the user agent only for links on the server host.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.webView.getSettings().setUserAgentString(ActiveActivity.isServerUrl(url)
				? "android:" + DataCache.getCurrentUser().getToken() : null);
		activity.webView.loadUrl(url);
		return true;
	}

}
