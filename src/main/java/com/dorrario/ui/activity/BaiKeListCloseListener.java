/*
 * Click handler that finishes BaiKeListActivity, closing the list page without setting any result.
 */
package com.dorrario.ui.activity;

import android.view.View;

class BaiKeListCloseListener
        implements android.view.View.OnClickListener {

    final BaiKeListActivity activity;

    public void onClick(View view) {
        activity.finish();
    }

    BaiKeListCloseListener(BaiKeListActivity activity) {
        this.activity = activity;
    }
}
