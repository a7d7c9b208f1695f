/*
 * Returns the chosen place to the caller. The name, the address and, when known, the coordinates
 * of selectedPoi go into the launching intent, which is sent back with RESULT_OK.
 */
package com.dorrario.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorrario.R;

class MapLocationConfirmClickListener implements View.OnClickListener {

    final GroupChatBaiduMapActivity activity;

    MapLocationConfirmClickListener(GroupChatBaiduMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = activity.getIntent();
        // When there is no location, the latitude and longitude extras are left off, so the caller
        // must handle their absence.
        if (activity.selectedPoi.location != null) {
            intent.putExtra("latitude", activity.selectedPoi.location.latitude);
            intent.putExtra("longitude", activity.selectedPoi.location.longitude);
        }
        intent.putExtra("address", activity.selectedPoi.address);
        intent.putExtra("name", activity.selectedPoi.name);
        // This flag is true only when the selected point equals the initial one exactly, compared
        // as doubles with no tolerance.
        intent.putExtra("position", activity.selectedLatLng.latitude == activity.initialLatLng.latitude
                && activity.selectedLatLng.longitude == activity.initialLatLng.longitude);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        // It is called after finish so that the slide animation applies to this screen's exit.
        activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
