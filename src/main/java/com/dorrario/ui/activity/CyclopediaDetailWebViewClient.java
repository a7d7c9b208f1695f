/*
 * Keeps link navigation inside the detail web view. Each requested URL is loaded into
 * activity.webView, and returning true stops the WebView from handling it itself.
 */
package com.dorrario.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CyclopediaDetailWebViewClient extends WebViewClient {

	final CyclopediaDetailActivity activity;

	CyclopediaDetailWebViewClient(CyclopediaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.webView.loadUrl(url);
		return true;
	}

}
