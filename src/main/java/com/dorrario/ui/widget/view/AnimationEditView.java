/*
 * Builds an input row in code: an icon, then a frame holding a transparent single-line EditText
 * with a gray label laid over it. Focus changes swap the icon between the two resources given to
 * setIcons. Focus changes and every text change both call resetAnimation, which animates the label
 * up and down to 80% size when the field has focus or text, and back otherwise. The duration of
 * that move is a static shared by every instance.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Input row: an icon (its focused form while the field has focus) and an edit field whose label
 * sits inside the field while it is empty and unfocused, and moves up small otherwise.
 */
public class AnimationEditView extends LinearLayout {

	/**
	 * Static, so setMyAnimationDuration changes the label speed of every instance, including those
	 * already built.
	 */
	private static int animationDuration = 300;

	private ImageView iconView;
	private TextView labelView;
	private EditText editText;
	private int focusedIcon;
	private int normalIcon;
	/**
	 * Kept so applyInputType can set the last chosen type again.
	 */
	private int inputType = InputType.TYPE_CLASS_TEXT;

	public AnimationEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		iconView = new ImageView(context);
		addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		FrameLayout box = new FrameLayout(context);
		addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		editText = new EditText(context);
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setSingleLine(true);
		box.addView(editText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		labelView = new TextView(context);
		labelView.setTextColor(Color.GRAY);
		// With the pivot on the left edge, the label keeps its start in place when it shrinks
		// instead of scaling about its centre.
		labelView.setPivotX(0);
		// Added after the EditText, so the frame draws the label on top of the field.
		box.addView(labelView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL));
		editText.setOnFocusChangeListener(new EditFocusListener());
		editText.addTextChangedListener(new EditTextWatcher());
	}

	public static void setMyAnimationDuration(int duration) {
		animationDuration = duration;
	}

	public void setEditViewInputType(int type) {
		inputType = type;
		editText.setInputType(type);
	}

	/**
	 * Applies the input type again, keeping the cursor at the end.
	 */
	public void applyInputType() {
		editText.setInputType(inputType);
		// Selecting at length() puts the cursor after the last character.
		editText.setSelection(editText.length());
	}

	public void setIcons(int focusedRes, int normalRes) {
		focusedIcon = focusedRes;
		normalIcon = normalRes;
		// Applies the new pair at once, chosen by the current focus, instead of waiting for the
		// next focus change.
		iconView.setImageResource(editText.hasFocus() ? focusedIcon : normalIcon);
	}

	public void setTextLable(String label) {
		labelView.setText(label);
	}

	public EditText getEt() {
		return editText;
	}

	public String getEditText() {
		return editText.getText().toString();
	}

	/**
	 * Cancels a running label move, leaving the label wherever it had got to.
	 */
	public void recycleAnimation() {
		labelView.animate().cancel();
	}

	/**
	 * Puts the label where the field's focus and text say it belongs.
	 */
	public void resetAnimation() {
		// The label stays up while any text remains, even after focus leaves, so it never covers
		// typed text.
		boolean up = editText.hasFocus() || editText.length() > 0;
		float scale = up ? 0.8f : 1f;
		// Worked example: a field 120 px tall with a label 40 px tall gives translationY -(120 -
		// 40) / 2 = -40, which moves the vertically centred label (top at 40) to the field's top
		// edge.
		labelView.animate().setDuration(animationDuration)
				.translationY(up ? -(editText.getHeight() - labelView.getHeight()) / 2f : 0)
				.scaleX(scale).scaleY(scale);
	}

	private class EditFocusListener implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			iconView.setImageResource(hasFocus ? focusedIcon : normalIcon);
			resetAnimation();
		}
	}

	private class EditTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit, including text set from code. Text set from code lifts the
			// label, and clearing an unfocused field brings it back down.
			resetAnimation();
		}
	}
}
