/*
 * Click listener that finishes MineFeedbackActivity; it saves nothing first, so any typed feedback
 * is dropped.
 */
package com.dorrario.ui.activity;

import android.view.View;

/**
 * Closes the feedback form.
 */
class FeedbackBackClickHandler implements View.OnClickListener {

    final MineFeedbackActivity activity;

    FeedbackBackClickHandler(MineFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
