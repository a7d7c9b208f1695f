package com.dorrario.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BaikeDetailWebViewClient extends WebViewClient {

    final BaikeDetailActivity activity;

    /**
     * Loads links into the same WebView; returning true stops the default handling.
     */
    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        activity.webView.loadUrl(s);
        return true;
    }

    BaikeDetailWebViewClient(BaikeDetailActivity baikedetailactivity) {
        activity = baikedetailactivity;
    }
}
