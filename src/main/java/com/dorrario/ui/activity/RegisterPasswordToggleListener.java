/*
 * Toggles passwordEdit between input types 145 when checked and 129 when unchecked, tinting
 * clearTextView blue or gray to match.
 */
package com.dorrario.ui.activity;

import com.dorrario.R;
import com.dorrario.ui.widget.view.CheckedCircleView;

class RegisterPasswordToggleListener implements CheckedCircleView.OnCheckedChangeListener {

    final RegisteredActivity activity;

    @Override
    public void onCheckedChanged(boolean isChecked) {
        if (isChecked) {
            activity.clearTextView.setTextColor(activity.getResources().getColor(R.color.blue));
            activity.passwordEdit.setEditViewInputType(145);
        } else {
            activity.clearTextView.setTextColor(activity.getResources().getColor(R.color.gray));
            activity.passwordEdit.setEditViewInputType(129);
        }
        // Called after either branch, once the new type has been set on passwordEdit.
        activity.passwordEdit.applyInputType();
    }

    RegisterPasswordToggleListener(RegisteredActivity activity) {
        this.activity = activity;
    }
}
