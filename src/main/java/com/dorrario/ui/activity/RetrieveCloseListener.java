/*
 * Click handler that finishes RetrievePasswordActivity, leaving password retrieval without setting
 * a result.
 */
package com.dorrario.ui.activity;

import android.view.View;

class RetrieveCloseListener implements View.OnClickListener {

    final RetrievePasswordActivity activity;

    public void onClick(View view) {
        activity.finish();
    }

    RetrieveCloseListener(RetrievePasswordActivity activity) {
        this.activity = activity;
    }
}
