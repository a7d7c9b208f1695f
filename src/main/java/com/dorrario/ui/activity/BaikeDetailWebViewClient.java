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
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.webView.getSettings().setUserAgentString(BaikeDetailActivity.isServerUrl(url)
                ? "android:" + DataCache.getCurrentUser().getToken() : null);
        activity.webView.loadUrl(url);
        return true;
    }

    BaikeDetailWebViewClient(BaikeDetailActivity activity) {
        this.activity = activity;
    }
}
