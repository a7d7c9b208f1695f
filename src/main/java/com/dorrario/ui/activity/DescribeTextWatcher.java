package com.dorrario.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the counter under the description box in step with the typed text, e.g. "42 / 300".
 */
class DescribeTextWatcher implements TextWatcher {

    final PublicHelpInfoChangeDescribeActivity activity;

    DescribeTextWatcher(PublicHelpInfoChangeDescribeActivity activity) {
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
        activity.numberText.setText(s.length() + " / 300");
    }
}
