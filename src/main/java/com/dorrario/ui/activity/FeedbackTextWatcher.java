/*
 * TextWatcher that updates the length counter and the submit title's colour after every edit.
 */
package com.dorrario.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the typed count out of 500 and lights the submit text once there is content.
 */
class FeedbackTextWatcher implements TextWatcher {

    final MineFeedbackActivity activity;

    FeedbackTextWatcher(MineFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, 42 typed characters show as "42/500".
        activity.numberText.setText(s.length() + "/500");
        // Half-alpha white dims the title while the box is empty. Only the colour changes;
        // FeedbackSubmitHandler does its own empty check.
        activity.rightTitleText.setTextColor(Color.parseColor(s.length() > 0 ? "#ffffff" : "#80ffffff"));
    }
}
