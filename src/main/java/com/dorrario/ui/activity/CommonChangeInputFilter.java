/*
 * Input filter that accepts an inserted chunk only if every character is an ASCII letter, an ASCII
 * digit or a CJK unified ideograph. Otherwise it returns an empty string, so nothing is inserted.
 */
package com.dorrario.ui.activity;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CommonChangeInputFilter implements InputFilter {

	final CommonChangeActivity activity;

	CommonChangeInputFilter(CommonChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// The check covers the whole chunk: pasting "ab!" rejects all three characters, not just
		// "!".
		String speChat = "^[a-zA-Z0-9\u4E00-\u9FA5]+$";
		Pattern pattern = Pattern.compile(speChat);
		Matcher matcher = pattern.matcher(source);
		if (!matcher.matches()) {
			return "";
		}
		return source;
	}
}
