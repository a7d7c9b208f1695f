/*
 * Click handler that finishes BaikeDetailActivity, closing the detail page without setting any
 * result.
 */
package com.dorrario.ui.activity;

import android.view.View;

class BaikeDetailCloseListener implements View.OnClickListener {

    final BaikeDetailActivity activity;

    public void onClick(View view) {
        activity.finish();
    }

    BaikeDetailCloseListener(BaikeDetailActivity activity) {
        this.activity = activity;
    }
}
