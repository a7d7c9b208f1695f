/*
 * Opens the check-info screen for the baby at mainBabyIndex in the activity's babies list and
 * passes that baby's id as the "babyId" extra.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;

class AddCheckInfoClickListener implements View.OnClickListener {

    final BabyTimeActivity activity;

    AddCheckInfoClickListener(BabyTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The new intent is stored in the activity's shared intent field, replacing whatever that
        // field held.
        activity.intent = new Intent(activity, CheckedAddCheckInfoActivity.class);
        activity.intent.putExtra("babyId", activity.babies.get(activity.mainBabyIndex).getId());
        activity.startActivity(activity.intent);
    }
}
