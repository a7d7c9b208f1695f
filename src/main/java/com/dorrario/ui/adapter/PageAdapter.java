/*
 * Pages through a fixed list of prebuilt RelativeLayout views in a ViewPager. Each page view is
 * added to the pager when it is needed, serves as its own key, and is removed when the pager drops
 * it.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

public class PageAdapter extends PagerAdapter {

    private Context context;
    private List<RelativeLayout> pages = null;

    public PageAdapter(Context context, List<RelativeLayout> pages) {
        this.context = context;
        this.pages = pages;
    }

    /*
    * 返回总数
    * */
    @Override
    public int getCount() {
        return (pages != null) ? pages.size() : 0;
    }

    /*
    * 确定要显示的view
    * */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The page view itself is returned as the key object, which is what lets isViewFromObject
     * compare by identity.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
