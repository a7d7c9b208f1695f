/*
 * Row view for one help request in a list. init inflates the item layout, finds its child views
 * and takes the shared BitmapUtils from StorageManager. bind fills everything from a HelpInfo: the
 * cover photo always, and the name, lost time, lost place, distance, elapsed time, hurry mark and
 * status badge only when the item has baby info.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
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
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.storage.StorageManager;
import com.lidroid.xutils.BitmapUtils;

public class HelpItemView extends LinearLayout {
    private Context context;
    private BitmapUtils bitmapUtils;
    private ImageView photo;
    private TextView nameView;
    private TextView lostTimeView;
    private TextView lostPlaceView;
    private TextView alreadyLostTimeView;
    private TextView alreadyLostPlaceView;
    private TextView hurryMark;
    private View statusLayout;
    private ImageView statusImage;

    public HelpItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HelpItemView(Context context) {
        super(context);
        init(context);
    }

    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    private void init(Context context) {
        this.context = context;
        bitmapUtils = StorageManager.getInstance().getBitmapUtils();
        LayoutInflater.from(context).inflate(R.layout.adapter_item_browse_urgent, this);
        photo = findView(R.id.adapter_item_browse_photo);
        nameView = findView(R.id.adapter_item_browse_name);
        lostTimeView = findView(R.id.adapter_item_browse_lost_time);
        lostPlaceView = findView(R.id.adapter_item_browse_lost_place);
        alreadyLostTimeView = findView(R.id.adapter_item_browse_already_lost_time);
        alreadyLostPlaceView = findView(R.id.adapter_item_browse_already_lost_place);
        hurryMark = findView(R.id.adapter_item_hurry_mark);
        statusLayout = findView(R.id.adapter_item_help_status_layout);
        statusImage = findView(R.id.adapter_item_help_status);
    }

    /**
     * If the item has no BabyInfo only the photo changes, so a reused row keeps the previous
     * item's texts and marks.
     */
    public void bind(HelpInfo item) {

        bitmapUtils.display(photo, ImageUrlHelper.getImageUrl(item.getCoverUrl()));
        BabyInfo babyInfo = item.getBabyInfo();
        if (babyInfo != null) {
            // TextUtils.isEmpty already returns true for null, so the second check never changes
            // the result.
            if(TextUtils.isEmpty(babyInfo.getNick()) || babyInfo.getNick() == null){
                nameView.setText(babyInfo.getName());
            }else {
                // A nickname is shown in brackets after the name, e.g. a name "A" and nickname "B"
                // give "A(小名:B)".
                nameView.setText(babyInfo.getName() + "(小名:" + babyInfo.getNick() + ")");
            }

            lostTimeView.setText("走失时间：" + DateUtils.formatSmartDate(item.getLostTime()));
            lostPlaceView.setText("走失地点：" + item.getLostPlace());
            // The item's Y (latitude) and X, then the cached longitude and latitude: the order
            // DensityUtil.calculateDistance takes.
            alreadyLostPlaceView.setText(DensityUtil.calculateDistance(item.getY(), item.getX(),
                    LocationCache.getLongitude(), LocationCache.getLatitude()));
            // Uses the same lost time as the line above, passed to DateUtils.formatElapsed instead
            // of formatSmartDate.
            alreadyLostTimeView.setText(DateUtils.formatElapsed(item.getLostTime()));

            if (item.getIsHurry()) {
                hurryMark.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the mark's space, unlike INVISIBLE.
                hurryMark.setVisibility(View.GONE);
            }

            // Status 1: cancelled, status 2: not approved
            if(item.getStatus() == 1){
                statusLayout.setVisibility(VISIBLE);
                statusImage.setImageResource(R.drawable.icon_help_state_cancel);
            }else if(item.getStatus() == 2){
                statusLayout.setVisibility(VISIBLE);
                statusImage.setImageResource(R.drawable.icon_help_no_pass);
            }else {
                // Any status other than 1 or 2 hides the whole status area.
                statusLayout.setVisibility(GONE);
            }
        }
    }

}
