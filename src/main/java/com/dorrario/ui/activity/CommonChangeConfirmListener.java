/*
 * Validates the value chosen or typed for the current changeType and, if it passes, returns it to
 * the caller with RESULT_OK and closes the screen. Failed checks show a toast and keep the screen
 * open. Types other than the four checked fall through straight to the result.
 */
package com.dorrario.ui.activity;

import android.app.Activity;
import android.view.View;

class CommonChangeConfirmListener implements View.OnClickListener {

    final PublicHelpInfoCommonChangeActivity activity;

    @Override
    public void onClick(View v) {
        // These types need both dateText and timeText already set; neither is read from the edit
        // box.
        if (activity.changeType == 20006 || activity.changeType == 20001) {
            if (activity.dateText == null || activity.dateText.equals("")) {
                activity.showToast("请选择时间");
                return;
            }
            if (activity.timeText == null || activity.timeText.equals("")) {
                activity.showToast("请选择");
                return;
            }
        } else if (activity.changeType == 20002) {
            // Here the edit box is the source, so timeText is overwritten before the check; " 120
            // " trims to "120" and passes.
            activity.timeText = activity.inputEditText.getText().toString().trim();
            if (activity.timeText == null || activity.timeText.equals("")) {
                activity.showToast("请选择");
                return;
            }
            // Bounds are inclusive: 50 and 180 pass, 49 fails.
            if (Integer.parseInt(activity.timeText) < 50
                    || Integer.parseInt(activity.timeText) > 180) {
                activity.showToast("请输入50~180之间的数");
                return;
            }
        } else if (activity.changeType == 20003) {
            activity.timeText = activity.inputEditText.getText().toString().trim();
            if (activity.timeText == null || activity.timeText.equals("")) {
                activity.showToast("请选择");
                return;
            }
            if (Integer.parseInt(activity.timeText) < 1 || Integer.parseInt(activity.timeText) > 99) {
                activity.showToast("请输入1~99之间的数");
                return;
            }
        }
        activity.intent.putExtra("content_str", activity.timeText);
        activity.intent.putExtra("date_str", activity.dateText);
        activity.setResult(Activity.RESULT_OK, activity.intent);
        activity.finish();
    }

    CommonChangeConfirmListener(PublicHelpInfoCommonChangeActivity activity) {
        this.activity = activity;
    }
}
