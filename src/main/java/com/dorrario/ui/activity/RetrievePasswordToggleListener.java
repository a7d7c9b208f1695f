/*
 * Toggles passwordInput between input types 145 when checked and 129 when unchecked, tinting
 * clearDisplayText blue or gray to match.
 */
package com.dorrario.ui.activity;

import com.dorrario.R;
import com.dorrario.ui.widget.view.CheckedCircleView;

class RetrievePasswordToggleListener implements CheckedCircleView.OnCheckedChangeListener {

    final RetrievePasswordActivity activity;

    @Override
    public void onCheckedChanged(boolean isChecked) {
        if (isChecked) {
            activity.clearDisplayText.setTextColor(activity.getResources().getColor(R.color.blue));
            activity.passwordInput.setEditViewInputType(145);
        } else {
            activity.clearDisplayText.setTextColor(activity.getResources().getColor(R.color.gray));
            activity.passwordInput.setEditViewInputType(129);
        }
        // Called after either branch, once the new type has been set on passwordInput.
        activity.passwordInput.applyInputType();
    }

    RetrievePasswordToggleListener(RetrievePasswordActivity activity) {
        this.activity = activity;
    }
}
