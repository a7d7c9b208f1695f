package com.dorrario.ui.activity;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Tells the user when typing would pass 500 characters; the LengthFilter after it cuts the text.
 */
class FeedbackInputFilter implements InputFilter {

    final MineFeedbackActivity activity;

    FeedbackInputFilter(MineFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (dest.length() - (dend - dstart) + (end - start) > 500) {
            activity.showToast("最多输入500字");
        }
        return null;
    }
}
