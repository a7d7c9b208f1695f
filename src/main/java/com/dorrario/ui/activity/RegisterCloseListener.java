/*
 * Click handler that finishes RegisteredActivity, closing registration without setting a result.
 */
package com.dorrario.ui.activity;

import android.view.View;

class RegisterCloseListener implements View.OnClickListener {

    final RegisteredActivity activity;

    public void onClick(View view) {
        activity.finish();
    }

    RegisterCloseListener(RegisteredActivity activity) {
        this.activity = activity;
    }
}
