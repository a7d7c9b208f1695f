/*
 * Full-screen viewer for one SignInfo passed as an extra. Its photo URLs are resolved through
 * ImageUrlHelper into photoUrls, which feed a ViewPager adapter, while the baby name, location and
 * formatted creation time fill the text fields. Four indicator views are looked up and one is made
 * visible per photo; page changes then mark the current one solid and the rest hollow. Share only
 * shows a toast. Trash opens a confirmation dialog handled by CheckedBrowserPictureDeleteListener,
 * which receives the click listener.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DateUtils;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.bean.SignInfo;
import com.dorrario.ui.adapter.BrowsePictureAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图页面
 */
public class CheckedBrowserPictureActivity extends BaseActivity {
    private ViewPager pager;
    private ImageView shareButton;
    private ImageView trashButton;
    private TextView nameText;
    private TextView locationText;
    private TextView timeText;
    private BrowsePictureAdapter adapter;
    private List<TextView> indicators;
    private List<String> photoUrls;
    /**
     * Read in both initViews and initData; initData dereferences it, so the extra is expected to
     * be present.
     */
    SignInfo signInfo;
    private String babyName;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_checked_browser_picture);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        signInfo = (SignInfo) intent.getSerializableExtra("baby_signInfo");
        babyName = intent.getStringExtra("babyName");
        photoUrls = new ArrayList<String>();
        // Without a SignInfo the URL list stays empty and no indicator is made visible.
        if(signInfo != null){
           for(String url : signInfo.getPhotoUrls()){
               photoUrls.add(ImageUrlHelper.getImageUrl(url));
           }
        }
        pager = (ViewPager) findViewById(R.id.checked_browser_viewpager);
        shareButton = (ImageView) findViewById(R.id.checked_browser_share);
        trashButton = (ImageView) findViewById(R.id.checked_browser_trash);
        nameText = (TextView) findViewById(R.id.checked_browser_baby_name);
        locationText = (TextView) findViewById(R.id.checked_browser_baby_location);
        timeText = (TextView) findViewById(R.id.checked_browser_time);
        indicators = new ArrayList<TextView>();
        TextView indicatorOne = (TextView) findViewById(R.id.checked_browser_indicator_one);
        TextView indicatorTwo = (TextView) findViewById(R.id.checked_browser_indicator_two);
        TextView indicatorThree = (TextView) findViewById(R.id.checked_browser_indicator_three);
        TextView indicatorFour = (TextView) findViewById(R.id.checked_browser_indicator_four);
        indicators.add(indicatorOne);
        indicators.add(indicatorTwo);
        indicators.add(indicatorThree);
        indicators.add(indicatorFour);
        // One indicator per photo; with only four indicator views, a record may hold at most four
        // photos.
        for(int i = 0; i < photoUrls.size(); i++) {
            indicators.get(i).setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initData() {
        adapter = new BrowsePictureAdapter(this, photoUrls);
        pager.setAdapter(adapter);
        nameText.setText(babyName);
        locationText.setText(signInfo.getLocation());
        timeText.setText(DateUtils.formatTime(signInfo.getCreateTime()));
    }

    /**
     * 控件监听
     */
    @Override
    protected void initListeners() {
        pager.setOnPageChangeListener(new PageChangeListener());
        pager.setOnClickListener(new ViewClickListener());
        shareButton.setOnClickListener(new ViewClickListener());
        trashButton.setOnClickListener(new ViewClickListener());
        adapter.setOnPhotoClickListener(new CheckedBrowserPictureDismissListener(this));
    }

    @Override
    protected void initTitleBar() {
    }

    /**
     * 设置ViewPager指示器效果
     */
    private void highlightIndicator(int position) {
        // Example: position 2 with four indicators gives the third a solid background and the
        // other three hollow ones.
        for (int i = 0; i < indicators.size(); i++) {
            if (i == position) {
                indicators.get(i).setBackgroundResource(R.drawable.circle_solid_background);
            } else {
                indicators.get(i).setBackgroundResource(R.drawable.circle_hollow_background);
            }
        }
    }

    /**
     * ViewPager滑动监听
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            highlightIndicator(position);
        }
    }

    /**
     * 控件点击监听
     */
    class ViewClickListener implements View.OnClickListener {
        /**
         * Outer-activity reference exposed to collaborators that receive this listener, such as
         * the delete listener.
         */
        final CheckedBrowserPictureActivity activity = CheckedBrowserPictureActivity.this;

        /**
         * Private constructor, so only the enclosing activity creates these listeners.
         */
        private ViewClickListener() {
        }

        @Override
        public void onClick(View view) {
            // The pager is also registered, but its id has no case here, so its clicks fall
            // through to default.
            switch (view.getId()) {
                case R.id.checked_browser_share:
                    showToast("已成功分享到圈子");
                    break;
                case R.id.checked_browser_trash:
                    showAlertDialog("是否确认删除", new CheckedBrowserPictureDeleteListener(this));
                    break;

                default:
                    break;
            }

        }

    }

}
