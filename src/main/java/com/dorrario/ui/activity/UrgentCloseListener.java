/*
 * Close button that dismisses the popup dialog before finishing PublicUrgentInfoActivity.
 */
package com.dorrario.ui.activity;

import android.view.View;

class UrgentCloseListener implements View.OnClickListener {

    final PublicUrgentInfoActivity activity;

    public void onClick(View view) {
        activity.dismissPopupDialog();
        activity.finish();
    }

    UrgentCloseListener(PublicUrgentInfoActivity activity) {
        this.activity = activity;
    }
}
