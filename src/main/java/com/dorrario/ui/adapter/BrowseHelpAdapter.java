/*
 * Binds help requests to list rows: the first photo or a default head, the baby's name, lost time
 * and place, the distance from the cached current location, and the time since the loss. Text
 * fields are filled only when the request carries a BabyInfo.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DateUtils;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.cache.LocationCache;
import com.dorrario.data.storage.StorageManager;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class BrowseHelpAdapter extends BaseListAdapter<HelpInfo> {

	private BitmapUtils bitmapUtils = StorageManager.getInstance().getBitmapUtils();

	public BrowseHelpAdapter(Context context, List<HelpInfo> list, int layoutId) {
		super(context, list, layoutId);
	}

	@Override
	public void bindView(ViewHolder viewHolder, HelpInfo t, int position) {
		// babyInfo may be null; the name and lost details below depend on it, while the photo does
		// not.
		BabyInfo babyInfo = t.getBabyInfo();
		String[] photos = t.getPhotoList();

		ImageView photo = viewHolder.findView(R.id.adapter_item_browse_photo);
		TextView name = viewHolder.findView(R.id.adapter_item_browse_name);
		TextView lostTime = viewHolder.findView(R.id.adapter_item_browse_lost_time);
		TextView lostPlace = viewHolder.findView(R.id.adapter_item_browse_lost_place);
		TextView alreadyLostTime = viewHolder
				.findView(R.id.adapter_item_browse_already_lost_time);
		TextView alreadyLostPlace = viewHolder
				.findView(R.id.adapter_item_browse_already_lost_place);

		// try to load photo
		if (photos != null && photos.length != 0 && !photos[0].equals("")) {
			// Requires a non-empty first entry; an empty or missing list falls back to the default
			// head image.
			bitmapUtils.display(photo, ImageUrlHelper.getImageUrl(photos[0]));
		} else {
			photo.setImageResource(R.drawable.icon_default_head);
		}

		if (babyInfo != null) {
			name.setText(babyInfo.getName());
			lostTime.setText("走失时间：" + DateUtils.formatSmartDate(t.getLostTime()));
			lostPlace.setText("走失地点：" + t.getLostPlace());

			// Without a valid cached location the distance slot shows a fixed message instead of a
			// number.
			if (LocationCache.isLocationValid()) {
				// Y is the latitude and X the longitude, as in BrowseClueAdapter.
				double referLongitude = t.getY();
				double referLatitude = t.getX();
				double willLongitude = LocationCache.getLongitude();
				double willLatitude = LocationCache.getLatitude();
				String result = DensityUtil.calculateDistance(referLongitude, referLatitude,
						willLongitude, willLatitude);
				alreadyLostPlace.setText(result);
			} else {
				alreadyLostPlace.setText("无法获取当前位置");
			}
			// Uses the same lost time as the line above, formatted by DateUtils.formatElapsed
			// instead of formatSmartDate.
			alreadyLostTime.setText(DateUtils.formatElapsed(t.getLostTime()));
		}
	}
}
