/*
 * Caps the description at 50 characters and keeps the count label current. onTextChanged stores
 * the new text, and afterTextChanged then updates the label and trims any overflow.
 */
package com.dorrario.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class CheckedAddCheckInfoTitleWatcher implements TextWatcher {

	final CheckedAddCheckInfoActivity activity;

	CheckedAddCheckInfoTitleWatcher(CheckedAddCheckInfoActivity activity) {
		this.activity = activity;
	}

	private CharSequence text;
	private int selectionStart;
	private int selectionEnd;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps the changed text so afterTextChanged can compare its length with the cap.
		text = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// 这里什么都不需要做
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.wordsNumView.setText(s.length() + "/" + 50);// 以"当前长度/50"的形式展示文字的长度
		selectionStart = activity.descriptionEdit.getSelectionStart();
		selectionEnd = activity.descriptionEdit.getSelectionEnd();
		// On overflow the text from the character before the cursor to the selection end is
		// deleted. For example, with the cursor at 51 and no selection, delete(50, 51) removes the
		// character just typed.
		if (text.length() > 50) {
			// 注意输入框光标所在的位置
			s.delete(selectionStart - 1, selectionEnd);
			int temp = selectionEnd;
			activity.descriptionEdit.setText(s);
			activity.descriptionEdit.setSelection(temp);
			Toast.makeText(activity, "最多输入" + 50 + "字", Toast.LENGTH_SHORT).show();
		}
	}
}
