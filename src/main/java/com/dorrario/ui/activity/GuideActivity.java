/*
 * Builds a swipeable guide with one ViewPager page per background image. initData reads the
 * "firstInto" extra, which is true when absent. It then calls addGuidePage for every index, which
 * inflates a page, sets its background and collects its root RelativeLayout into pageLayouts. That
 * list is handed to PageAdapter. Only the last page shows the button, and firstInto chooses its
 * text and listener.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dorrario.R;
import com.dorrario.ui.adapter.PageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *   引导界面：初次进入时最后一页按钮进入应用，
 *   否则按钮显示“立即返回”
 */
public class GuideActivity extends BaseActivity{

    private ViewPager viewPager;
    private Button enterButton;  //进入app
    private LayoutInflater inflater;
    private PageAdapter pagerAdapter; //  ViewPager的数据源适配器
    private List<RelativeLayout> pageLayouts;
    /**
     * The array order is the page order. The last entry is the page that gets the button.
     */
    private int[] guideImages = {
            R.drawable.guide_baohu_one,
            R.drawable.guide_baohu_two,
            R.drawable.guide_baohu_three,
            R.drawable.guide_baohu_four,
            R.drawable.guide_baohu_five
    };
    private boolean firstInto;  //是否是初次进入应用
    Intent intent;


    @Override
    protected void initLayout() {

        setContentView(R.layout.activity_guide);
        inflater = LayoutInflater.from(this);
    }

    @Override
    protected void initViews() {

        viewPager = (ViewPager)findView(R.id.guide_viewpager);
        pageLayouts = new ArrayList<RelativeLayout>();
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initData() {
        intent = getIntent();
        // Must be read before the pages are built, because addGuidePage uses it to choose the
        // button's label and listener.
        firstInto = intent.getBooleanExtra("firstInto", true);

        // Set each page
        for (int i = 0; i < guideImages.length; i++)
        {
            addGuidePage(i);
        }
        pagerAdapter = new PageAdapter(this, pageLayouts);
        viewPager.setAdapter(pagerAdapter);


    }

    @Override
    protected void initListeners() {

    }

    // Add a view to pager widget
    protected View addGuidePage(int position) {

        // Each call adds the found RelativeLayout to pageLayouts, not the inflated view. The
        // inflated root is only returned.
        View v;
        RelativeLayout layout  ;

        // With five images, only position 4 equals guideImages.length - 1, so only the last page
        // takes the else branch and reveals go_to_app.
        if (position < (guideImages.length - 1))
        {
            v = inflater.inflate(R.layout.activity_guide_item, null);
            layout = (RelativeLayout) v.findViewById(R.id.guide_item);
            layout.setBackgroundResource(guideImages[position]);
            pageLayouts.add(layout);
        }
        else
        {
            v = inflater.inflate(R.layout.activity_guide_item, null);
            layout = (RelativeLayout) v.findViewById(R.id.guide_item);
            layout.setBackgroundResource(guideImages[position]);

            enterButton = (Button) v.findViewById(R.id.go_to_app);
            enterButton.setVisibility(View.VISIBLE);
            // When this is not the first entry, the button is relabelled and gets
            // GuideCloseListener. On first entry it keeps the layout's text and gets
            // GuideStartClickListener.
            if (!firstInto){
                enterButton.setText("立即返回");
                enterButton.setOnClickListener(new GuideCloseListener(this));
            }else {
                enterButton.setOnClickListener(new GuideStartClickListener(this));

            }
            pageLayouts.add(layout);
        }
        return v;
    }


}
