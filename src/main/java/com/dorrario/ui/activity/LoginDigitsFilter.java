/*
 * Restricts text entered into a LoginActivity field to the digits 0 through 9.
 */
package com.dorrario.ui.activity;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class LoginDigitsFilter
    implements InputFilter
{

    final LoginActivity activity;

    LoginDigitsFilter(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        // The whole source must be digits. Pasting "12a" therefore inserts nothing, while "123"
        // passes unchanged.
        if (!Pattern.compile("^[0-9]+$").matcher(source).matches())
        {
            source = "";
        }
        return source;
    }
}
