/*
 * Confirms the picked place: with no selectedPoi it asks for a single location fix, otherwise it
 * returns the place name or address and its coordinates with RESULT_OK.
 */
package com.dorrario.ui.activity;

import android.app.Activity;
import android.view.View;

import com.dorrario.sdk.baiduloc.LocationHelper;

class LostLocationPickListener implements View.OnClickListener {

    final PublicHelpInfoLostLocationActivity activity;

    @Override
    public void onClick(View v) {
        if (activity.selectedPoi == null) {
            // The callback is set before requestOnce so the fix reaches the activity's
            // locationListener.
            LocationHelper.getInstance(activity.getApplicationContext()).setCallback(
                    activity.locationListener);
            LocationHelper.getInstance(activity.getApplicationContext()).requestOnce();
            activity.showLoadingDialog("正在定位...");
        } else {
            // For these two fixed entry names the address is returned instead of the name.
            if (activity.selectedPoi.name.equals("最后一次签到地址")
                    || activity.selectedPoi.name.equals("默认当前位置")) {
                activity.intent.putExtra("public_location", activity.selectedPoi.address);
            } else {
                activity.intent.putExtra("public_location", activity.selectedPoi.name);
            }
            // Coordinates come from the POI's location as they are.
            activity.intent.putExtra("public_longitude", activity.selectedPoi.location.longitude);
            activity.intent.putExtra("public_latitude", activity.selectedPoi.location.latitude);
            activity.setResult(Activity.RESULT_OK, activity.intent);
            activity.finish();
        }
    }

    LostLocationPickListener(PublicHelpInfoLostLocationActivity activity) {
        this.activity = activity;
    }
}
