/*
 * TextWatcher that sets the visibility of the activity's deleteButton from the text length after
 * every change.
 */
package com.dorrario.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the delete button only while the edit box has text.
 */
class CommonChangeTextWatcher implements TextWatcher {

    final CommonChangeActivity activity;

    CommonChangeTextWatcher(CommonChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // GONE rather than INVISIBLE also frees the button's layout space while the box is empty;
        // typing one character brings the button back.
        activity.deleteButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
