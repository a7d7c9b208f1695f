/*
 * Fills one lead row from a LeadInfo: cover image, a sex/age/height summary, description, time,
 * distance from the cached location and a status badge. initView inflates the row layout once and
 * keeps its children along with the shared bitmap loader from StorageManager. bindLeadInfo sets
 * the text or visibility of each of these views on every call, so one view can be rebound to
 * another lead.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.common.date.DateUtils;
import com.dorrario.data.cache.LocationCache;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.data.storage.StorageManager;
import com.lidroid.xutils.BitmapUtils;

public class LeadItemView extends LinearLayout {

	private ImageView coverImage;
	private TextView nameText;
	private TextView ageText;
	private TextView heightText;
	private TextView descriptionText;
	private TextView timeText;
	private TextView distanceText;

	private View statusLayout;
	private ImageView statusImage;

	private Context context;
	private BitmapUtils imageLoader;

	public LeadItemView(Context context) {
		super(context);
		initView(context);
	}

	public LeadItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * The cast is unchecked, so a view of the wrong type only fails with ClassCastException at the
	 * caller's assignment.
	 */
	protected <T extends View> T findView(int id) {
		return (T) findViewById(id);
	};

	private void initView(Context context) {
		this.context = context;
		imageLoader = StorageManager.getInstance().getBitmapUtils();
		LayoutInflater.from(context).inflate(R.layout.adapter_item_browse_clue, this);
		coverImage = (ImageView) findView(R.id.adapter_item_browse_clue_photo);
		nameText = (TextView) findView(R.id.adapter_item_browse_baby_name);
		ageText = (TextView) findView(R.id.adapter_item_browse_baby_range_age);
		heightText = (TextView) findView(R.id.adapter_item_browse_baby_height);
		descriptionText = (TextView) findView(R.id.adapter_item_browse_baby_clue_description);
		timeText = (TextView) findView(R.id.adapter_item_browse_baby_clue_time);
		distanceText = (TextView) findView(R.id.adapter_item_browse_distance_lost_place);

		statusLayout = findView(R.id.adapter_item_lead_status_layout);
		statusImage = (ImageView) findView(R.id.adapter_item_lead_status);
	}

	/**
	 * info must be non-null, since it is dereferenced first thing.
	 */
	public void bindLeadInfo(LeadInfo info) {
		imageLoader.display(coverImage, ImageUrlHelper.getImageUrl(info.getCoverUrl()));
		// When sex is null or "不确定" and neither age nor height is known, the row shows "未知" alone
		// and hides the age and height fields.
		if ((info.getSex() == null || info.getSex().equals("不确定")) && info.getAge() <= 0 && info.getHeight() == 0) {
			nameText.setText("未知");
			nameText.setVisibility(View.VISIBLE);
			heightText.setVisibility(View.GONE);
			ageText.setVisibility(View.GONE);
		} else {
			// Otherwise each of sex, age and height is shown or hidden on its own.
			if (info.getSex() == null || info.getSex().equals("不确定")) {
				nameText.setVisibility(View.GONE);
			} else {
				nameText.setVisibility(View.VISIBLE);
				nameText.setText(info.getSex());
			}

			// Age 5 with offset 2 gives "3-7岁"; age 1 with offset 3 would give a lower bound of
			// -2, so it shows "0-4岁"; an offset of 0 or less gives "5岁".
			int ageOffset = info.getAgeOffset();
			int age = info.getAge();
			if (age <= 0) {
				ageText.setVisibility(View.GONE);
			} else {
				ageText.setVisibility(View.VISIBLE);
				if (ageOffset > 0) {
					if (age - ageOffset <= 0) {
						ageText.setText("0-" + (ageOffset + age) + "岁");
					} else {
						ageText.setText((age - ageOffset) + "-" + (ageOffset + age) + "岁");
					}
				} else {
					ageText.setText(age + "岁");
				}
			}

			// Height 0 counts as unknown and hides the field; any other value is shown with a "cm"
			// suffix.
			if (info.getHeight() == 0) {
				heightText.setVisibility(View.GONE);
			} else {
				heightText.setVisibility(View.VISIBLE);
				heightText.setText(info.getHeight() + "cm");
			}
		}
		// A null or empty description shows "无", and both the label and the text are set in the
		// same grey.
		descriptionText.setText(Html.fromHtml("<font color=\"#696868\">线索描述：</font>" + "<font color=\"#696868\">"
				+ (TextUtils.isEmpty(info.getDescription()) ? "无" : info.getDescription()) + "</font>"));
		timeText.setText(DateUtils.formatSmartDate(info.getHappenTime()));
		// The lead's Y (latitude) and X, then the cached longitude and latitude: the order
		// DensityUtil.calculateDistance takes.
		distanceText.setText(DensityUtil.calculateDistance(info.getY(), info.getX(), LocationCache.getLongitude(), LocationCache.getLatitude()));
		// Status 1 and status 2 each show the badge with their own icon; any other status hides
		// the badge, which clears a badge left over from an earlier binding.
		if (info.getStatus() == 1) {
			statusLayout.setVisibility(View.VISIBLE);
			statusImage.setImageResource(R.drawable.icon_help_state_cancel);
		} else if (info.getStatus() == 2) {
			statusLayout.setVisibility(View.VISIBLE);
			statusImage.setImageResource(R.drawable.icon_help_no_pass);
		} else {
			statusLayout.setVisibility(View.GONE);
		}
	}

}
