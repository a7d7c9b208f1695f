/*
 * Shows the tip alert; its confirm button, UrgentTipConfirmListener, dismisses the dialog and
 * finishes PublicUrgentInfoActivity.
 */
package com.dorrario.ui.activity;

import android.view.View;

class UrgentTipClickListener implements View.OnClickListener {

    final PublicUrgentInfoActivity activity;

    public void onClick(View view) {
        activity.showAlertDialog(
                "宝护正在为您持续推送求助，请随时在“我发布的”功能中查阅他人为您提供的帮助。",
                new UrgentTipConfirmListener(this));
    }

    UrgentTipClickListener(PublicUrgentInfoActivity activity) {
        this.activity = activity;
    }

}
