/*
 * Grid click handler for the photo list: an empty-string entry is the add slot and opens the
 * picture picker, and any other entry opens the delete dialog for that position.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CheckedAddCheckInfoPictureClickListener implements AdapterView.OnItemClickListener {

	final CheckedAddCheckInfoActivity activity;

	CheckedAddCheckInfoPictureClickListener(CheckedAddCheckInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第一次进入或者点击最后一个选择按钮时
		if (activity.photoList.get(position).equals("")) {
			activity.intent = new Intent(activity, DialogToTakePicActivity.class);
			activity.intent.putExtra("cutPicture", true);
			// The picker's result comes back to the activity's onActivityResult under request code
			// 10001.
			activity.startActivityForResult(activity.intent, 10001);
		} else {// 点击列表中的某个图片时，删除该图片
			activity.intent = new Intent(activity, DialogToDeletePicActivity.class);
			// Passes the tapped index so the delete dialog can name the photo, and its result
			// arrives under request code 10038.
			activity.intent.putExtra("baby_pic_position", position);
			activity.startActivityForResult(activity.intent, 10038);
		}
	}

}
