/*
 * Five-row menu popup. initViews collects the rows and their labels into parallel lists indexed 0
 * to 4. The show and set methods fill those lists by position, and the click listener reads them
 * back. Labels and colours go into the last row separately from the others.
 */
package com.dorrario.ui.popup;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;

import java.util.ArrayList;
import java.util.List;

public class RightTopMenuPopup extends BasePopupWindow {

    private RelativeLayout buttonLayout1, buttonLayout2, buttonLayout3, buttonLayout4, buttonLayout5;
    private TextView buttonText1, buttonText2, buttonText3, buttonText4, buttonText5;
    private List<RelativeLayout> layoutList;
    ButtonClickListener clickListener;
    /**
     * Package-private so RightTopButtonClickListener can pass the row's label to clickListener.
     */
    List<TextView> textList;

    public RightTopMenuPopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    protected void initViews() {
        layoutList = new ArrayList<>();
        textList = new ArrayList<>();
        buttonLayout1 = findChildView(R.id.popup_right_top_btn_layout1);
        layoutList.add(buttonLayout1);
        buttonLayout2 = findChildView(R.id.popup_right_top_btn_layout2);
        layoutList.add(buttonLayout2);
        buttonLayout3 = findChildView(R.id.popup_right_top_btn_layout3);
        layoutList.add(buttonLayout3);
        buttonLayout4 = findChildView(R.id.popup_right_top_btn_layout4);
        layoutList.add(buttonLayout4);
        buttonLayout5 = findChildView(R.id.popup_right_top_btn_layout5);
        layoutList.add(buttonLayout5);
        buttonText1 = findChildView(R.id.popup_right_top_btn_text1);
        textList.add(buttonText1);
        buttonText2 = findChildView(R.id.popup_right_top_btn_text2);
        textList.add(buttonText2);
        buttonText3 = findChildView(R.id.popup_right_top_btn_text3);
        textList.add(buttonText3);
        buttonText4 = findChildView(R.id.popup_right_top_btn_text4);
        textList.add(buttonText4);
        buttonText5 = findChildView(R.id.popup_right_top_btn_text5);
        textList.add(buttonText5);
    }

    // The last button is always shown and receives the last text and color.
    public void showButtons(int count, String[] textArray, int[] colorArray) {
        // Example: count 3 with three texts makes rows 0, 1 and 4 visible and labels them with
        // texts 0, 1 and 2. Rows 2 and 3 keep their earlier visibility and text. colorArray needs
        // at least textArray.length entries, and count is not checked against textArray.
        for (int i = 0; i < count - 1; i++) {
            layoutList.get(i).setVisibility(View.VISIBLE);
        }
        layoutList.get(layoutList.size() - 1).setVisibility(View.VISIBLE);
        for (int i = 0; i < textArray.length - 1; i++) {
            textList.get(i).setText(textArray[i]);
            // getColor takes a colour resource id, so colorArray holds ids, not colour values.
            textList.get(i).setTextColor(context.getResources().getColor(colorArray[i]));
        }
        textList.get(textList.size() - 1).setText(textArray[textArray.length - 1]);
        textList.get(textList.size() - 1).setTextColor(context.getResources().getColor(colorArray[textArray.length - 1]));

    }

    /**
     * Same placement as showButtons, but here textArray decides visibility: n texts show rows 0 to
     * n-2 and row 4. An empty array throws on the last-entry lookup.
     */
    public void setButtonTexts(String[] textArray) {
        for (int i = 0; i < textArray.length - 1; i++) {
            textList.get(i).setText(textArray[i]);
            layoutList.get(i).setVisibility(View.VISIBLE);
        }
        textList.get(textList.size() - 1).setText(textArray[textArray.length - 1]);
        layoutList.get(layoutList.size() - 1).setVisibility(View.VISIBLE);
    }

    /**
     * Colours follow the same placement: the last entry goes to row 4 and the others to rows 0
     * onward.
     */
    public void setButtonColors(int[] colorArray) {
        for (int i = 0; i < colorArray.length - 1; i++) {
            textList.get(i).setTextColor(context.getResources().getColor(colorArray[i]));
        }
        textList.get(textList.size() - 1).setTextColor(context.getResources().getColor(colorArray[colorArray.length - 1]));
    }

    @Override
    protected void initListeners() {
        for (RelativeLayout button : layoutList) {
            // Each row gets its own listener. All of them read this popup's clickListener at tap
            // time, so setButtonClickListener may be called after construction.
            button.setOnClickListener(new RightTopButtonClickListener(this));
        }
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        clickListener = buttonClickListener;
    }

    public interface ButtonClickListener {
        public void onButtonClick(TextView buttonText);
    }
}
