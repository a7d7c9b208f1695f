/*
 * Photo grid click handler for the add-picture screen. The empty-string entry opens the picture
 * picker under request code 10001. A real photo opens the delete dialog under 10038 with its
 * position.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CheckedAddPictureItemClickListener implements AdapterView.OnItemClickListener {

	final CheckedAddPictureActivity activity;

	CheckedAddPictureItemClickListener(CheckedAddPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第一次进入或者点击最后一个选择按钮时
		if (activity.photoPaths.get(position).equals("")) {
			Intent intent = new Intent(activity, DialogToTakePicActivity.class);
			activity.startActivityForResult(intent, 10001);
		} else {// 点击列表中的某个图片时，删除该图片
			Intent intent = new Intent(activity, DialogToDeletePicActivity.class);
			// The index lets the delete result identify which photo to drop.
			intent.putExtra("baby_pic_position", position);
			activity.startActivityForResult(intent, 10038);
		}
	}

}
