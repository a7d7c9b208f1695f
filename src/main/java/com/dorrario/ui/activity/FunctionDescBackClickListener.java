/*
 * Back button handler for MineFunctionDescActivity: a click only finishes the activity.
 */
package com.dorrario.ui.activity;

import android.view.View;

/**
 * Click listener for back button
 */
class FunctionDescBackClickListener implements View.OnClickListener {

    final MineFunctionDescActivity activity;

    FunctionDescBackClickListener(MineFunctionDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
