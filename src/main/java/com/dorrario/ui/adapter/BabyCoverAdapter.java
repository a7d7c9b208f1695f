/*
 * Supplies cover-flow items for a list of babies, each showing the baby's avatar loaded through
 * the shared BitmapUtils and the name tinted by the text style fixed at construction. setBabies
 * swaps the list and calls notifyDataSetChanged so the cover flow asks getCount and
 * getCoverFlowItem again; a null list yields zero items.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.widget.view.fancyCoverFlow.FancyCoverFlow;
import com.dorrario.ui.widget.view.fancyCoverFlow.FancyCoverFlowAdapter;

import java.util.List;

public class BabyCoverAdapter extends FancyCoverFlowAdapter {

	/**
	 * Text style codes for the constructor; with any other value the name keeps whatever color the
	 * layout, or an earlier bind of a recycled view, gave it.
	 */
	public static final int TEXT_STYLE_WHITE = 10001;
	public static final int TEXT_STYLE_GREY = 10002;

	private Context context;
	private List<BabyInfo> babies;
	private int textStyle;

	public BabyCoverAdapter(Context context, List<BabyInfo> babies, int textStyle) {
		this.context = context;
		this.babies = babies;
		this.textStyle = textStyle;
	}

	public void setBabies(List<BabyInfo> babies) {
		this.babies = babies;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the cover flow requests no items.
		return babies == null ? 0 : babies.size();
	}

	@Override
	public Object getItem(int position) {
		return getBaby(position);
	}

	public BabyInfo getBaby(int position) {
		// No bounds check: position must be below getCount, otherwise List.get throws.
		return babies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they refer to different babies after setBabies replaces the
		// list.
		return position;
	}

	@Override
	public View getCoverFlowItem(final int position, View reuseableView, ViewGroup viewGroup) {
		ImageView cover;
		TextView name;
		// Takes the context from the parent rather than the stored field for inflation and color
		// lookups.
		Context context = viewGroup.getContext();
		BabyInfo baby = getBaby(position);
		// 利用reuseableViews实现对adapter getView的简单优化
		if (reuseableView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			reuseableView = inflater.inflate(R.layout.adapter_fancy_item, null);
			// Inflating with a null parent leaves the root without layout params, so the 100 by
			// 150 dp size is set here in pixels; recycled views keep the params from their first
			// inflation.
			reuseableView.setLayoutParams(new FancyCoverFlow.LayoutParams(DensityUtil.dpToPx(context, 100.0F), DensityUtil.dpToPx(context, 150.0F)));
		}
		// Both child views are looked up on every call because no holder is cached on the view.
		cover = (ImageView) reuseableView.findViewById(R.id.adapter_fancy_image);
		name = (TextView) reuseableView.findViewById(R.id.adapter_fancy_name);

		cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		name.setText(baby.getName());
		if (textStyle == TEXT_STYLE_WHITE) {
			name.setTextColor(context.getResources().getColor(R.color.white));
		} else if (textStyle == TEXT_STYLE_GREY) {
			name.setTextColor(context.getResources().getColor(R.color.color_858e99));
		}

		StorageManager.getInstance().getBitmapUtils().display(cover, ImageUrlHelper.getImageUrl(baby.getAvatarUrl()));

		return reuseableView;
	}

}
