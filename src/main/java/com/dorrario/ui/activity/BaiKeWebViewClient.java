/*
 * Intercepts every link clicked in the list page's WebView and opens it in BaikeDetailActivity
 * under the "url" extra instead.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BaiKeWebViewClient extends WebViewClient {

    final BaiKeListActivity activity;

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(activity, BaikeDetailActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        // True stops the list WebView from loading the link itself.
        return true;
    }

    BaiKeWebViewClient(BaiKeListActivity activity) {
        this.activity = activity;
    }
}
