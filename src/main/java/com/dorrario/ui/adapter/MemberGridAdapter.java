/*
 * Binds each member to a grid cell with an avatar, loaded through the shared BitmapUtils, and a
 * caption taken from the member's label or, when there is no label, the name.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.bean.MemberInfo;
import com.dorrario.data.storage.StorageManager;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Grid adapter showing members with their avatars and names or labels.
 */
public class MemberGridAdapter extends BaseListAdapter<MemberInfo> {

    BitmapUtils bitmapUtils;

    public MemberGridAdapter(Context context, List<MemberInfo> data,
                             int layoutResourceId) {
        super(context, data, layoutResourceId);
        bitmapUtils = StorageManager.getInstance().getBitmapUtils();
    }

    /**
     * Colors are reset first to a white background and color_858e99 text. setBackgroundColor
     * replaces any framed background a recycled cell kept from a two-character label.
     */
    @Override
    public void bindView(ViewHolder holder, MemberInfo memberInfo, int position) {
        String label = memberInfo.getLabel();

        ImageView iconImageView = (ImageView) holder.findView(R.id.gridview_icon);
        TextView nameTextView = (TextView) holder.findView(R.id.gridview_name);
        bitmapUtils.display(iconImageView, ImageUrlHelper.getImageUrl(memberInfo.getAvatarUrl()));

        nameTextView.setBackgroundColor(context.getResources().getColor(
                R.color.white));
        nameTextView.setTextColor(context.getResources().getColor(
                R.color.color_858e99));

        // A null label shows the name. A label of exactly two characters, such as "AB", is shown
        // on the framed background with color_f9f9f9 text. Any other label, including an empty
        // one, is shown in the default style.
        if (label == null) {
            nameTextView.setText(memberInfo.getName());
        } else if (label.length() == 2) {
            nameTextView.setText(label);
            nameTextView.setBackgroundResource(R.drawable.text_gridview_bg_frame);
            nameTextView.setTextColor(context.getResources().getColor(
                    R.color.color_f9f9f9));
        } else {
            nameTextView.setText(label);
        }
    }

}
