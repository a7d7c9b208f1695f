/*
 * Shows the photos of a help or lead record in a swipeable pager, opened at a chosen page, with up
 * to four dots marking the current page. initData reads the record from the intent, drops empty
 * photo entries, shows one dot for each remaining photo up to four, and builds the adapter.
 * initListeners then hooks up the adapter and the pager, so it must run after initData.
 * currentPosition is static, so every instance of this activity shares it, and onResume redraws
 * the dots from it.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.ui.adapter.PhotoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BrowseBrowserPictureActivity extends BaseActivity {

    /**
     * Intent extra key for the record type: the value "help" selects a HelpInfo under
     * "babyHelpInfo", and any other value reads a LeadInfo under "babyClueInfo".
     */
    public static String infoTypeKey;

    private ViewPager viewPager;
    private List<TextView> indicators;

    private PhotoPagerAdapter photoAdapter;
    /**
     * Page to show, set from the intent and from page changes. Because it is static, it outlives
     * the activity instance.
     */
    public static int currentPosition;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_browse_big_picture);
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findView(R.id.browse_browser_viewpager);
        indicators = new ArrayList<>();

        TextView indicatorOne = (TextView) findView(R.id.browse_browser_indicator_one);
        indicators.add(indicatorOne);
        TextView indicatorTwo = (TextView) findView(R.id.browse_browser_indicator_two);
        indicators.add(indicatorTwo);
        TextView indicatorThree = (TextView) findView(R.id.browse_browser_indicator_three);
        indicators.add(indicatorThree);
        TextView indicatorFour = (TextView) findView(R.id.browse_browser_indicator_four);
        indicators.add(indicatorFour);
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String[] photoList;

        if("help".equals(intent.getStringExtra(infoTypeKey))){
            HelpInfo info = (HelpInfo) intent.getSerializableExtra("babyHelpInfo");
            photoList = info.getPhotoList();
        }else {
            LeadInfo info = (LeadInfo) intent.getSerializableExtra("babyClueInfo");
            photoList = info.getPhotoList();
        }

        // Defaults to the first page when the caller passes no position.
        currentPosition = intent.getIntExtra("baby_pic_position", 0);

        List<String> list = new ArrayList<String>();
        // Empty entries are left out of the pager, and a dot's visibility follows the position
        // in list, for as many dots as there are indicators.
        for (int i = 0; i < photoList.length; i++) {
            if(!photoList[i].equals("")) {
                list.add(photoList[i]);
                if (list.size() <= indicators.size()) {
                    indicators.get(list.size() - 1).setVisibility(View.VISIBLE);
                }
            }
        }

        photoAdapter = new PhotoPagerAdapter(this, list);
        viewPager.setAdapter(photoAdapter);
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void initListeners() {

        // Needs photoAdapter, which initData creates.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        photoAdapter.setOnTapListener(new BrowsePictureCloseListener(this));

    }

    /**
     * Fills the dot at position and hollows the rest. Only a position below the dot count of 4
     * updates currentPosition. For position 5, every dot turns hollow and currentPosition keeps
     * its old value.
     */
    private void highlightIndicator(int position) {

        for (int i = 0; i < indicators.size(); i++) {
            if (i == position) {
                currentPosition = position;
                indicators.get(i).setBackgroundResource(R.drawable.circle_solid_background);
            } else {
                indicators.get(i).setBackgroundResource(R.drawable.circle_hollow_background);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws the dots for the stored page, including on the first resume after initData has
        // set it.
        highlightIndicator(currentPosition);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            highlightIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
