/*
 * Binds each lead record to a list row: a photo or default head image, a sex/age/height summary,
 * an HTML-colored description, a formatted happen time, and the distance from the cached current
 * location. bindView first looks up the row's views into instance fields, then bindData fills
 * them, so the two steps must run in that order for the same row. The fields are overwritten on
 * every bind and only hold the row currently being bound.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DateUtils;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.data.cache.LocationCache;
import com.dorrario.data.storage.StorageManager;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class BrowseClueAdapter extends BaseListAdapter<LeadInfo> {
	
	private ImageView photoView;
	
	private TextView nameView;
	private TextView ageView;
	private TextView heightView;
	
	private TextView descriptionView;
	private TextView timeView;
	private TextView placeView;
	
	private BitmapUtils bitmapUtils = StorageManager.getInstance().getBitmapUtils();

	public BrowseClueAdapter(Context context, List<LeadInfo> list, int layoutId) {
		super(context,list,layoutId);
	}

	@Override
	public void bindView(ViewHolder viewHolder, LeadInfo t, int position) {
		
		bindViews(viewHolder);
		
		bindData(t,position);
	}

	private void bindViews(ViewHolder viewHolder) {
		photoView = viewHolder.findView(R.id.adapter_item_browse_clue_photo);
		
		nameView = viewHolder.findView(R.id.adapter_item_browse_baby_name);
		ageView = viewHolder.findView(R.id.adapter_item_browse_baby_range_age);
		heightView = viewHolder.findView(R.id.adapter_item_browse_baby_height);
		
		descriptionView = viewHolder.findView(R.id.adapter_item_browse_baby_clue_description);
		timeView = viewHolder.findView(R.id.adapter_item_browse_baby_clue_time);
		placeView = viewHolder.findView(R.id.adapter_item_browse_distance_lost_place);
	}
	
	private int rangeOffset;
	
	private void bindData(LeadInfo info,int position) {
		rangeOffset = 0;
		//load image
		if(info.getPhotoList() != null && info.getPhotoList().length > 0 && !info.getPhotoList()[0].equals("")) {
			// Only the first photo is shown, and only when it is a non-empty string; otherwise the
			// default head is set so a recycled row does not keep another lead's image.
			bitmapUtils.display(photoView, ImageUrlHelper.getImageUrl(info.getPhotoList()[0]));
		} else {
			photoView.setImageResource(R.drawable.icon_default_head);
		}
		
		//bind sex/age/height views
		if((info.getSex() != null && !info.getSex().equals("不确定")) || info.getAge() > 0 || info.getHeight() != 0) {
			// Reached when at least one of sex (other than the 不确定 value), a positive age or a
			// non-zero height is known; each of the three views is then shown or hidden on its
			// own.
			if(info.getSex() == null || info.getSex().equals("不确定")) {
				nameView.setVisibility(View.GONE);
			} else {
				nameView.setVisibility(View.VISIBLE);
				nameView.setText(info.getSex());
			}
			int ageOffset = info.getAgeOffset();
			int shortAge = info.getAge();			
			if(shortAge <= 0) {
				ageView.setVisibility(View.GONE);
			} else {
				ageView.setVisibility(View.VISIBLE);
				// A positive offset turns the age into a range: age 10 with offset 2 gives 8-12,
				// while age 3 with offset 5 would reach zero or below, so the lower end is fixed
				// at 0 and the text becomes 0-8.
				if(ageOffset > 0) {
					if(shortAge - ageOffset <= 0) {
						shortAge = shortAge + ageOffset;
						ageView.setText("0-" + shortAge + "岁");
					} else {
						int min = shortAge - ageOffset;
						int max = shortAge + ageOffset;
						ageView.setText(min + "-" + max + "岁");
					}
				} else {
					ageView.setText(shortAge + "岁");
				}
			}
			
			if(info.getHeight() == 0) {
				heightView.setVisibility(View.GONE);
			} else {
				heightView.setVisibility(View.VISIBLE);
				heightView.setText(info.getHeight() + "cm");
			}
		} else {
			// With none of the three known, the sex slot shows the 未知 placeholder and the other
			// two are hidden.
			nameView.setText("未知");
			nameView.setVisibility(View.VISIBLE);
			heightView.setVisibility(View.GONE);
			ageView.setVisibility(View.GONE);
		}
		
		// A null description is shown as 无; the text is placed inside the second font tag before
		// Html.fromHtml parses it.
		String description = info.getDescription() == null ? "无" : info.getDescription();
		String html = "<font color=\"#3F3F3F\">线索描述：</font>" 
				+ "<font color=\"#858E99\">" + description + "</font>";
		descriptionView.setText(Html.fromHtml(html));
		
		long happenTime = info.getHappenTime();
		String chineseDate = DateUtils.formatChineseDate(happenTime);
		timeView.setText(chineseDate);
		
		// Distance is only computed when LocationCache reports a valid fix;
		// DensityUtil.calculateDistance returns the display string directly.
		if(LocationCache.isLocationValid()) {	
			// Y is the latitude and X the longitude; DensityUtil reads them in this order.
			double referLongitude = info.getY();
			double referLatitude = info.getX();
			double willLongitude = LocationCache.getLongitude();
			double willLatitude = LocationCache.getLatitude();
			String result = DensityUtil.calculateDistance(referLongitude, referLatitude, willLongitude, willLatitude);
			placeView.setText(result);
		} else {
			placeView.setText("无法获取当前位置");
		}
	}
}
