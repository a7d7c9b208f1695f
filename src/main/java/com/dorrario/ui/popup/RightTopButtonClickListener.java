/*
 * Turns a tap on one of the five menu rows into a call to the popup's ButtonClickListener, passing
 * the TextView at the same position in textList. RightTopMenuPopup.initListeners attaches one
 * instance per row. Taps do nothing while no listener is set, and an unknown view id does nothing.
 */
package com.dorrario.ui.popup;

import android.view.View;

import com.dorrario.R;

class RightTopButtonClickListener implements View.OnClickListener {

    final RightTopMenuPopup popup;

    RightTopButtonClickListener(RightTopMenuPopup popupWindow) {
        popup = popupWindow;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.popup_right_top_btn_layout1:
                if (popup.clickListener != null) {
                    // Row 1 maps to index 0 and row 5 to index 4. The TextView itself is passed,
                    // so the receiver reads whatever label showButtons or setButtonTexts last
                    // wrote.
                    popup.clickListener.onButtonClick(popup.textList.get(0));
                }
                break;
            case R.id.popup_right_top_btn_layout2:
                if (popup.clickListener != null) {
                    popup.clickListener.onButtonClick(popup.textList.get(1));
                }
                break;
            case R.id.popup_right_top_btn_layout3:
                if (popup.clickListener != null) {
                    popup.clickListener.onButtonClick(popup.textList.get(2));
                }
                break;
            case R.id.popup_right_top_btn_layout4:
                if (popup.clickListener != null) {
                    popup.clickListener.onButtonClick(popup.textList.get(3));
                }
                break;
            case R.id.popup_right_top_btn_layout5:
                if (popup.clickListener != null) {
                    popup.clickListener.onButtonClick(popup.textList.get(4));
                }
                break;
            default:
                break;
        }
    }
}
