package com.dorrario.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrario.data.cache.DataCache;

class BaikeDetailWebViewClient extends WebViewClient {

    final BaikeDetailActivity activity;

    /**
     * Loads links into the same WebView, with the token in the user agent only for links on the
     * server host (null restores the default); returning true stops the default handling.
     */
    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        activity.webView.getSettings().setUserAgentString(BaikeDetailActivity.isServerUrl(s)
                ? "android:" + DataCache.getCurrentUser().getToken() : null);
        activity.webView.loadUrl(s);
        return true;
    }

    BaikeDetailWebViewClient(BaikeDetailActivity activity) {
        this.activity = activity;
    }
}
