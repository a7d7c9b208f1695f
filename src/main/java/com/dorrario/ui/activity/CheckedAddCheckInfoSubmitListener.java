/*
 * Validates and submits the check-in. At least one real photo is required. Then the photos, the
 * location fields and the trimmed description go to SignApi.postSign with a callback that reacts
 * to the result.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.data.api.SignApi;

import java.util.ArrayList;
import java.util.List;

class CheckedAddCheckInfoSubmitListener implements View.OnClickListener {

	final CheckedAddCheckInfoActivity activity;

	CheckedAddCheckInfoSubmitListener(CheckedAddCheckInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// An empty list or a list holding only the empty add-slot string, e.g. [""], counts as no
		// photo and only shows a toast.
		if (activity.photoList.size() == 0 || (activity.photoList.size() == 1 && activity.photoList.contains(""))) {
			activity.showToast("请选择一张照片");
		} else {
			String description = activity.descriptionEdit.getText().toString().trim();
			// Drops the add-slot entry from a copy before upload, so the grid keeps it.
			List<String> photos = new ArrayList<String>(activity.photoList);
			photos.remove("");
			// The visibility flag is sent inverted: locationHidden true sends false.
			SignApi.postSign(activity.babyId, photos, activity.latitude, activity.longitude,
					activity.locationText, !activity.locationHidden, description, new CheckedAddCheckInfoSubmitCallback(this));
		}
	}

}
