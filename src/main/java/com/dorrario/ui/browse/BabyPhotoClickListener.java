/*
 * Opens BabyTimeActivity when the baby photo is tapped, passing as "mainBabyInfo" the baby's
 * position in DataCache.getBabyIds().
 */
package com.dorrario.ui.browse;

import android.content.Intent;
import android.view.View;

import com.dorrario.data.cache.DataCache;
import com.dorrario.ui.activity.BabyTimeActivity;

class BabyPhotoClickListener implements View.OnClickListener {
    final BabyHomeFragment fragment;

    BabyPhotoClickListener(BabyHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), BabyTimeActivity.class);
        // indexOf returns -1 when the id is not in the list, and that -1 is passed on unchanged.
        int mainBabyInfo = DataCache.getBabyIds().indexOf(fragment.babyInfo.getId());
        intent.putExtra("mainBabyInfo", mainBabyInfo);
        fragment.startActivity(intent);
    }
}
