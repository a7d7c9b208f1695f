/*
 * Accepts an edit only when the inserted text consists of one or more digits from 0 to 9; anything
 * else is replaced by an empty string.
 */
package com.dorrario.ui.activity;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter for digits only
 */
class DigitsOnlyInputFilter implements InputFilter {

    final MineLoginActivity activity;

    DigitsOnlyInputFilter(MineLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        Pattern pattern = Pattern.compile("^[0-9]+$");
        // A deletion passes an empty source, which fails the match, but returning the empty string
        // still lets the deletion through.
        if (!pattern.matcher(source).matches()) {
            return "";
        }
        return source;
    }
}
