/*
 * Input filter for the describe editor that accepts every edit as typed.
 */
package com.dorrario.ui.activity;

import android.text.InputFilter;
import android.text.Spanned;

class DescribeInputFilter implements InputFilter {

    final PublicHelpInfoChangeDescribeActivity activity;

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // Returning source unchanged keeps the inserted text exactly as entered.
        return source;
    }

    DescribeInputFilter(PublicHelpInfoChangeDescribeActivity activity) {
        this.activity = activity;
    }
}
