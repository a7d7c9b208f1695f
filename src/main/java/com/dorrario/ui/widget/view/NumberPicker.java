package com.dorrario.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorrario.R;

/**
 * Picks an int between min and max with increment and decrement buttons. The input field shows
 * the value (or its displayed string) followed by the label. Only button steps notify the
 * listener; setValue and the range setters keep the value inside the range silently.
 */
public class NumberPicker extends LinearLayout {

	private EditText inputText;
	private int minValue;
	private int maxValue;
	private int value;
	private String[] displayedValues;
	private boolean wrapSelectorWheel = true;
	private String label = "";
	private OnValueChangedListener valueChangedListener;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.number_picker_with_selector_wheel, this);
		inputText = (EditText) findViewById(R.id.np__numberpicker_input);
		inputText.setFocusable(false);
		findViewById(R.id.np__increment).setOnClickListener(new StepClickListener(1));
		findViewById(R.id.np__decrement).setOnClickListener(new StepClickListener(-1));
		updateInput();
	}

	public interface OnValueChangedListener {
		void onValueChanged(NumberPicker picker, int oldVal, int newVal, EditText inputText);
	}

	public void setOnValueChangedListener(OnValueChangedListener listener) {
		this.valueChangedListener = listener;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
		setValue(value);
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		setValue(value);
	}

	public void setValue(int value) {
		this.value = Math.max(minValue, Math.min(maxValue, value));
		updateInput();
	}

	public int getValue() {
		return value;
	}

	/**
	 * displayedValues[0] stands for minValue.
	 */
	public void setDisplayedValues(String[] displayedValues) {
		this.displayedValues = displayedValues;
		updateInput();
	}

	public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
		this.wrapSelectorWheel = wrapSelectorWheel;
	}

	public void setLabel(String label) {
		this.label = label;
		updateInput();
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Past an end the value wraps to the other end, or stays when wrapping is off.
	 */
	private void step(int delta) {
		int newValue = value + delta;
		if (newValue > maxValue) {
			newValue = wrapSelectorWheel ? minValue : maxValue;
		} else if (newValue < minValue) {
			newValue = wrapSelectorWheel ? maxValue : minValue;
		}
		if (newValue != value) {
			int oldValue = value;
			value = newValue;
			updateInput();
			if (valueChangedListener != null) {
				valueChangedListener.onValueChanged(this, oldValue, newValue, inputText);
			}
		}
	}

	private void updateInput() {
		int index = value - minValue;
		String text = displayedValues != null && index >= 0 && index < displayedValues.length
				? displayedValues[index] : String.valueOf(value);
		inputText.setText(text + label);
	}

	private class StepClickListener implements OnClickListener {
		private final int delta;

		StepClickListener(int delta) {
			this.delta = delta;
		}

		@Override
		public void onClick(View v) {
			step(delta);
		}
	}
}
