/*
 * Handles the right-top menu buttons. The first two send favor and collect requests for the
 * current entry. The next three store a text size level and set the web view's text zoom. Every
 * path then closes the popup.
 */
package com.dorrario.ui.activity;

import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.data.api.BaikeApi;
import com.dorrario.ui.popup.RightTopMenuPopup;

class CyclopediaDetailTextSizeListener implements RightTopMenuPopup.ButtonClickListener {

	final CyclopediaDetailActivity activity;

	CyclopediaDetailTextSizeListener(CyclopediaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(TextView btn) {
		switch (btn.getId()) {
		case R.id.popup_right_top_btn_text1:
			// FavorCallback gets true for favor and false for collect, so one callback class
			// serves both requests.
			BaikeApi.favorBaike(activity.info.getId(), activity.new FavorCallback(true));
			break;
		case R.id.popup_right_top_btn_text2:
			BaikeApi.collectBaike(activity.info.getId(), activity.new FavorCallback(false));
			break;
		case R.id.popup_right_top_btn_text3:
			// Stored levels 2, 3 and 4 pair with zooms of 85, 100 and 130 percent.
			CyclopediaDetailActivity.saveTextSize(activity, 2);
			activity.showToast("小号字体");
			activity.webSettings.setTextZoom(85); // 设置字体为小（85%）
			break;
		case R.id.popup_right_top_btn_text4:
			CyclopediaDetailActivity.saveTextSize(activity, 3);
			activity.showToast("中号字体");
			activity.webSettings.setTextZoom(100); // 设置字体为中（100%）
			break;
		case R.id.popup_right_top_btn_text5:
			CyclopediaDetailActivity.saveTextSize(activity, 4);
			activity.showToast("大号字体");
			activity.webSettings.setTextZoom(130); // 设置字体为大（130%）
			break;
		default:
			break;
		}
		// This is reached after every case, including unknown ids, so the menu always closes.
		activity.popup.dismiss();
	}

}
