/*
 * Lists favorited encyclopedia entries with an edit mode for picking entries to delete. Selection
 * is kept twice: each BaikeInfo's selected flag drives the checkbox in bindView, and selectedIds
 * holds the selected entries' ids for the host. selectAll and toggleSelected update both together,
 * while calling selectId or deselectId directly changes only the id list. setEditMode only stores
 * the flag, and rows pick it up when next bound.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.bean.BaikeInfo;
import com.dorrario.data.storage.StorageManager;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectBaikeAdapter extends BaseListAdapter<BaikeInfo> {

	private BitmapUtils bitmapUtils;
	private CheckBox deleteCheckBox;
	private boolean editMode;
	/**
	 * Holds no duplicate ids, since selectId checks contains before adding.
	 */
	private List<String> selectedIds = new ArrayList<String>();

	public CollectBaikeAdapter(Context context, List<BaikeInfo> items, int layoutId) {
		super(context, items, layoutId);
		bitmapUtils = StorageManager.getInstance().getBitmapUtils();
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public void selectAll(boolean selected) {
		// Walks every item from the base class list, setting each flag and adding or removing its
		// id to match.
		for (BaikeInfo baikeInfo : items) {
			baikeInfo.setIsSelected(selected);
			if (selected) {
				selectId(baikeInfo.getId());
			} else {
				deselectId(baikeInfo.getId());
			}
		}
	}

	public void toggleSelected(int postion) {
		// Flips the flag first, then reads it back to choose between adding and removing the id.
		items.get(postion).setIsSelected(!items.get(postion).isSelected());
		if (items.get(postion).isSelected()) {
			selectId(items.get(postion).getId());
		} else {
			deselectId(items.get(postion).getId());
		}
	}

	public void selectId(String id) {
		if (!selectedIds.contains(id))
			selectedIds.add(id);
	}

	public void deselectId(String id) {
		if (selectedIds.contains(id)) {
			selectedIds.remove(id);
		}
	}

	public List<String> getSelectedIds() {
		// Returns the same list the adapter changes, so later selections show up in it.
		return selectedIds;
	}

	@Override
	public void bindView(ViewHolder holder, BaikeInfo baike, int position) {
		final ImageView photo = (ImageView) holder.findView(R.id.adapter_item_cyclopedia_collect_photo);
		final TextView babyName = (TextView) holder.findView(R.id.adapter_item_cyclopedia_collect_baby_name);
		final TextView description = (TextView) holder.findView(R.id.adapter_item_cyclopedia_collect_description);
		final TextView favorNumber = (TextView) holder.findView(R.id.adapter_item_cyclopedia_collect_favor_number);
		final ImageView favorImage = (ImageView) holder.findView(R.id.adapter_item_cyclopedia_collect_favor_image);
		// Overwritten on every bind, so the field holds the checkbox of the most recently bound
		// row.
		deleteCheckBox = (CheckBox) holder.findView(R.id.adapter_item_cyclopedia_collect_delete_checkbox);

		babyName.setText(baike.getTitle());
		// The empty string turns the count into text rather than a resource id.
		favorNumber.setText(baike.getCountOfFavor() + "");
		favorImage.setImageResource(baike.isFavored() ? R.drawable.icon_praise_orange : R.drawable.icon_praise_default);
		description.setText(baike.getShortMsg());

		// 加载头像
		bitmapUtils.display(photo, ImageUrlHelper.getImageUrl(baike.getCover()));

		if (editMode) {
			deleteCheckBox.setVisibility(View.VISIBLE);
			// The checkbox is set from the item's flag on every bind, so a recycled row does not
			// keep another entry's checked state.
			deleteCheckBox.setChecked(getItem(position).isSelected());
		} else {
			deleteCheckBox.setVisibility(View.GONE);
		}
	}

}
