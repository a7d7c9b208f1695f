/*
 * Binds sign-in records into timeline rows. Each row shows the record's location, its time cut out
 * of one formatted string, its month and year, and its first photo twice: once plain and once
 * behind a blur view. The first row's vertical line gets a top margin that the other rows don't.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DateUtils;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.bean.SignInfo;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.widget.view.BlurringView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class SignInfoAdapter extends BaseListAdapter<SignInfo> {  

	private TextView locationText, timeText, hourText, dayText, monthText;
	
	private Context mContext;
	private BitmapUtils bitmapUtils;

	public SignInfoAdapter(Context context, List<SignInfo> items, int layoutId) {
		super(context, items, layoutId);
		this.mContext = context;
		
		// One BitmapUtils instance is taken at construction and shared by every row's picture
		// loads.
		bitmapUtils = StorageManager.getInstance().getBitmapUtils();
	}

	@Override
	public void bindView(ViewHolder holder, SignInfo signInfo, int position) {
		// The formatted string is cut by offsets from its end, so both substrings depend on the
		// layout DateUtils.formatDateMinute produces, and it must be at least eight characters
		// long. If it ends in a two-digit day, a space and HH:mm, the last five characters are
		// HH:mm and the two starting eight from the end are the day.
		String createTime = DateUtils.formatDateMinute(signInfo.getCreateTime());
		
		ImageView checkIn = (ImageView) holder.findView(R.id.adapter_item_checked_image);
		ImageView checkUrl = (ImageView) holder.findView(R.id.adapter_item_checked_blur_image);
		BlurringView blurView = (BlurringView) holder.findView(R.id.adapter_item_checked_blurView);
		locationText = (TextView) holder.findView(R.id.adapter_item_checked_baby_location);
		timeText = (TextView) holder.findView(R.id.adapter_item_checked_time);
		hourText = (TextView) holder.findView(R.id.adapter_item_checked_day);
		dayText = (TextView) holder.findView(R.id.adapter_item_checked_month);
		
		locationText.setText(signInfo.getLocation());
		timeText.setText(createTime.substring(createTime.length() -5 ,createTime.length()));
		hourText.setText(createTime.substring(createTime.length() -8 ,createTime.length() -6));
		dayText.setText(DateUtils.formatMonthYear(signInfo.getCreateTime()));
		
		View lineTop = holder.findView(R.id.checked_history_line);
				
		// Only the first row's line starts 23 dp down; other rows keep it flush with the top.
		// Because a row view can be reused from another position, both branches set the top margin
		// explicitly.
		if(position == 0){
			RelativeLayout.LayoutParams 
			layoutParams = (RelativeLayout.LayoutParams) lineTop.getLayoutParams();
			layoutParams.setMargins(DensityUtil.dpToPx(mContext, 17.0F), DensityUtil.dpToPx(mContext, 23.0F), 0, 0);
			lineTop.setLayoutParams(layoutParams);
			
		}else{
			RelativeLayout.LayoutParams 
			layoutParams = (RelativeLayout.LayoutParams) lineTop.getLayoutParams();
			layoutParams.setMargins(DensityUtil.dpToPx(mContext, 17.0F), 0, 0, 0);
			lineTop.setLayoutParams(layoutParams);
		}
		
		// The blur view is pointed at checkUrl before loading starts. When the picture arrives,
		// BlurredImageLoadCallback invalidates blurView so it redraws. Only the first photo URL is
		// used, so getPhotoUrls must return at least one entry.
		blurView.setBlurredView(checkUrl);
		bitmapUtils.display(checkUrl, ImageUrlHelper.getImageUrl(signInfo.getPhotoUrls()[0]), 
				new BlurredImageLoadCallback(this, checkUrl, blurView));
		bitmapUtils.display(checkIn, ImageUrlHelper.getImageUrl(signInfo.getPhotoUrls()[0]));
	}
	
}
