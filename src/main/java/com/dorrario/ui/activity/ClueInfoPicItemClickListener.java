/*
 * Routes taps on PublicClueInfoActivity's photo grid to one of two dialog activities, chosen by
 * the entry in photoPaths at the tapped position.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener for the photo list
 */
class ClueInfoPicItemClickListener implements AdapterView.OnItemClickListener {

    final PublicClueInfoActivity activity;

    ClueInfoPicItemClickListener(PublicClueInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // An entry equal to the empty string opens DialogToTakePicActivity under request code
        // 10001. Any other entry opens DialogToDeletePicActivity under 10038 and passes the
        // position as baby_pic_position. onActivityResult uses these codes to tell the two apart.
        if (activity.photoPaths.get(position).equals("")) {
            Intent intent = new Intent(activity, DialogToTakePicActivity.class);
            activity.startActivityForResult(intent, 10001);
        } else {
            Intent intent = new Intent(activity, DialogToDeletePicActivity.class);
            intent.putExtra("baby_pic_position", position);
            activity.startActivityForResult(intent,
                    10038);
        }
    }
}
