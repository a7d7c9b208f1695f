/*
 * Binds a list of sign records to timeline rows, each showing the record's photos, its creation
 * time as a relative date, an optional location and an optional description, plus share and delete
 * buttons. getView wires fresh click listeners that receive this adapter and the row position;
 * actionListener and viewClickListener are package-visible so those listener classes can read
 * them, and both stay null until their setters are called.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DateUtils;
import com.dorrario.data.bean.SignInfo;
import com.dorrario.ui.widget.view.ShowImageLayout;

import java.util.List;

/**
 * @Package com.dorrario.ui.adapter
 *
 */
public class BabyTimeAdapter extends BaseAdapter {

	private Context context;
	private List<SignInfo> signs;

	public BabyTimeAdapter(Context context, List<SignInfo> signs) {
		this.context = context;
		this.signs = signs;
	}

	/**
	 * Package-private so click listener classes in this package can read it; null until
	 * setActionListener is called.
	 */
	ItemActionListener actionListener;

	ItemViewClickListener viewClickListener;

	public void setViewClickListener(ItemViewClickListener listener) {
		this.viewClickListener = listener;
	}

	public void setActionListener(ItemActionListener listener) {
		this.actionListener = listener;
	}

	public interface ItemActionListener {
		/**
		 * The action argument is an int code the host interprets per row.
		 */
		public void onItemAction(int position, int action);
	}

	public interface ItemViewClickListener {
		public void onViewClick(int position, View view);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return signs == null ? 0 : signs.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount there is no null guard; only called for positions below getCount.
		return signs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SignInfo sign = signs.get(position);
		// ViewHolder.get receives convertView and the row layout, and findView then fetches the
		// child views from it.
		final ViewHolder vh = ViewHolder.get(context, convertView, parent, R.layout.adapter_item_baby_time_content, position);

		final ShowImageLayout showImageLayout = (ShowImageLayout) vh.findView(R.id.adapter_item_baby_time_image_layout);
		final TextView tvRelativeDate = (TextView) vh.findView(R.id.adapter_item_baby_time);
		final TextView tvLocation = (TextView) vh.findView(R.id.adapter_item_baby_time_location);
		final TextView tvDescription = (TextView) vh.findView(R.id.adapter_item_baby_description);
		final RelativeLayout lytShare = (RelativeLayout) vh.findView(R.id.adapter_item_baby_time_share);
		final RelativeLayout lytDelete = (RelativeLayout) vh.findView(R.id.adapter_item_baby_time_delete);

		// 填充数据
		showImageLayout.setPhotoUrls(sign.getPhotoUrls());
		tvRelativeDate.setText(DateUtils.formatRelativeDate(sign.getCreateTime()));
		// The text is set even when the location is hidden, and visibility follows isShowLocation
		// alone.
		tvLocation.setText(sign.getLocation());
		if (sign.isShowLocation()) {
			tvLocation.setVisibility(View.VISIBLE);
		} else {
			tvLocation.setVisibility(View.GONE);
		}

		// 描述可能为空
		if (TextUtils.isEmpty(sign.getDescription())) {
			// GONE removes the description's space from the row; the old text of a recycled row
			// stays but is hidden.
			tvDescription.setVisibility(View.GONE);
		} else {
			tvDescription.setVisibility(View.VISIBLE);
			tvDescription.setText(sign.getDescription());
		}

		// 点击监听
		showImageLayout.setOnItemClickListener(new ShowImageClickListener(this, position));
		// New listeners are made on every bind with the current position, so a recycled row
		// reports its new position instead of the one it was first built for.
		lytShare.setOnClickListener(new AdapterClickListener(this, position));
		// Delete uses a different listener class from share, so the two buttons are handled
		// separately.
		lytDelete.setOnClickListener(new AdapterItemClickListener(this, position));

		return vh.getRootView();
	}

}
