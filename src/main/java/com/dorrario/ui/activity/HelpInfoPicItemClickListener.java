package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens a dialog activity for the tapped photo slot of PublicHelpInfoActivity, chosen by the entry
 * in photoList at the tapped position.
 */
class HelpInfoPicItemClickListener implements AdapterView.OnItemClickListener {

    final PublicHelpInfoActivity activity;

    HelpInfoPicItemClickListener(PublicHelpInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // An entry equal to the empty string opens DialogToTakePicActivity under request code
        // 10001. Any other entry opens DialogToDeletePicActivity under 10038, with the position
        // passed as baby_pic_position. The position must be within photoList, and a null entry
        // would throw here.
        if (activity.photoList.get(position).equals("")) {
            Intent intent = new Intent(activity,
                    DialogToTakePicActivity.class);
            activity.startActivityForResult(intent, 10001);
        } else {
            Intent intent = new Intent(activity,
                    DialogToDeletePicActivity.class);
            intent.putExtra("baby_pic_position", position);
            activity.startActivityForResult(intent,
                    10038);
        }
    }
}
