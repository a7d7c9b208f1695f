/*
 * Returns the chosen blood type from MineBabyBiology to its caller.
 */
package com.dorrario.ui.activity;

import android.app.Activity;
import android.view.View;

class MineBabyBiologyConfirmListener
    implements android.view.View.OnClickListener
{

    final MineBabyBiology activity;

    MineBabyBiologyConfirmListener(MineBabyBiology activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Null and empty both count as no choice, so the screen stays open and shows a toast.
        if (activity.selectedBloodType == null || activity.selectedBloodType.length() == 0)
        {
            activity.showToast("请选择血型");
            return;
        } else
        {
            // The value goes back under data_return on the activity's own intent, together with
            // RESULT_OK.
            activity.intent.putExtra("data_return", activity.selectedBloodType);
            activity.setResult(Activity.RESULT_OK, activity.intent);
            activity.finish();
            return;
        }
    }
}
