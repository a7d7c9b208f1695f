/*
 * Keeps link navigation inside the CyclopediaDialogFragment's web view: each URL is loaded there
 * and true is returned, so the URL is not handed to another app.
 */
package com.dorrario.ui.browse;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlWebViewClient extends WebViewClient {
    final CyclopediaDialogFragment dialog;

    UrlWebViewClient(CyclopediaDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        dialog.webView.loadUrl(url);
        return true;
    }
}
