/*
 * Binds each help-lead user to a grid cell showing the avatar and the name. The avatar is loaded
 * through the shared BitmapUtils from a URL built by ImageUrlHelper. The loader is fetched once in
 * the constructor and reused for every cell.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.bean.HelpLeadUserInfo;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.widget.view.RoundImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class HelpLeadGridAdapter extends BaseListAdapter<HelpLeadUserInfo> {

    private BitmapUtils bitmapUtils;

    public HelpLeadGridAdapter(Context context, List<HelpLeadUserInfo> data,
                               int layoutResourceId) {
        super(context, data, layoutResourceId);
        bitmapUtils = StorageManager.getInstance().getBitmapUtils();
    }

    /**
     * Background and text color are set on every bind, so a recycled cell always gets the white
     * background and the color_858e99 text color.
     */
    @Override
    public void bindView(ViewHolder holder, HelpLeadUserInfo helpLeadUserInfo, int position) {
        RoundImageView iconImageView = (RoundImageView) holder.findView(R.id.gridview_icon);
        TextView nameTextView = (TextView) holder.findView(R.id.gridview_name);
        bitmapUtils.display(iconImageView, ImageUrlHelper.getImageUrl(helpLeadUserInfo.getAvatarUrl()));
        nameTextView.setText(helpLeadUserInfo.getName());
        nameTextView.setBackgroundColor(context.getResources().getColor(
                R.color.white));
        nameTextView.setTextColor(context.getResources().getColor(
                R.color.color_858e99));
    }

}
