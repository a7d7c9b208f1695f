/*
 * Turns a ViewPager into a looping, optionally auto-advancing image carousel fed by a list of
 * image URLs. setData, or setDataWithTitles, which stores a title view and titles first, sets the
 * IndexView, page listener and adapter. With more than one URL it starts deep inside a huge
 * virtual page range, and every virtual position maps back to a real image by position modulo the
 * URL count. A java.util.Timer drives auto-scrolling; it is stopped by touches and detach and
 * restarted on finger-up and reattach. Taps on a page reach an optional OnItemClickListener with
 * the real image index.
 */
package com.dorrario.ui.widget.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.storage.StorageManager;

import java.util.List;
import java.util.Timer;

public class MyScrollViewPager extends ViewPager {

    Activity activity;

    List<String> imageUrls;

    /**
     * Used as both the Timer delay and period in milliseconds; 0 turns auto-scrolling off.
     */
    int interval = 0;

    /**
     * Real image index, from 0 to the URL count minus 1, updated on each page change.
     */
    int curIndex = 0;

    private IndexView indexView;

    private TextView titleView;

    List<String> titles;

    public void setDataWithTitles(Activity activity, List<String> urls, int interval, IndexView indexView, TextView curText, List<String> titles) {
        this.titleView = curText;
        this.titles = titles;
        setData(activity, urls, interval, indexView);
    }

    public MyScrollViewPager(Context context) {
        super(context);
    }

    public MyScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Activity activity, List<String> urls, int interval, IndexView indexView) {
        this.activity = activity;
        this.imageUrls = urls;
        this.interval = interval;
        this.indexView = indexView;
        // The indexView argument is dereferenced here, and the dots are rebuilt to match the URL
        // count.
        indexView.setCount(urls.size());
        setOnPageChangeListener(new PageChangeListener());
        setAdapter(new BrowsePagerAdapter());
        // Auto-scrolling needs a nonzero interval and at least two images, since a single image
        // has nothing to advance to.
        if (interval != 0 && urls.size() > 1) {
            new ViewPagerScroller(this.activity).initScroller(this, 1000);
            startAutoScroll();
            this.setOnTouchListener(new AutoScrollTouchListener());
        }
        if (urls.size() > 1) {
            // Starts at a multiple of the URL count so the first page shown is image 0; with 4
            // URLs, 1073741823 % 4 = 3 gives page 1073741820, leaving room to swipe either way.
            int option = 1073741823;//Integer.MAX_VALUE / 2
            setCurrentItem(option - option % urls.size());
        }
    }

    public int getCurIndex() {
        return curIndex;
    }
    /////////////////////////////////////// PageListener //////////////////////////////////////////

    private class PageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Maps the virtual page to the real image; with 4 URLs, page 1073741821 gives index 1,
            // which sets the title and fills dot 1.
            curIndex = position % imageUrls.size();
            if (titleView != null && titles != null) {
                titleView.setText(titles.get(curIndex));
            }
            indexView.selectDot(curIndex);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
    /////////////////////////////////////// Adapter //////////////////////////////////////////

    class BrowsePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A single image gets one real page so it cannot be swiped; more images get
            // Integer.MAX_VALUE virtual pages to loop through.
            return imageUrls.size() == 1 ? imageUrls.size() : Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh page is inflated per virtual position and its image is loaded through
            // StorageManager's bitmap helper from the URL at position modulo the URL count.
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_browse_small_picture, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.adapter_browse_small_image);
            StorageManager.getInstance().getBitmapUtils().display(imageView, ImageUrlHelper.getImageUrl(imageUrls.get(position % imageUrls.size())));
            imageView.setOnClickListener(new ItemClickListener(this, position));
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The inflated page view itself is the key object returned from instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
    /////////////////////////////////////// AutoTimer //////////////////////////////////////////

    Timer autoScrollTimer;

    /**
     * Does nothing when no timer is running; purge drops the cancelled task before the Timer
     * reference is released.
     */
    public void stopAutoScroll() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer.purge();// 把已取消的任务清除出队
            autoScrollTimer = null;
        }
    }

    /**
     * Each call cancels any running Timer before creating a new one, so only one is ever
     * scheduled. Timer.schedule rejects a period of zero or less.
     */
    public void startAutoScroll() {
        stopAutoScroll();
        autoScrollTimer = new Timer();
        autoScrollTimer.schedule(new AutoScrollTask(this), interval, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // imageUrls is null until setData runs, so reattaching an unconfigured pager starts no
        // timer.
        if (interval != 0 && imageUrls != null && imageUrls.size() > 1) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the Timer from running once the view has left the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    private class AutoScrollTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any non-up action pauses auto-scrolling so it does not fight the user's drag;
            // returning false leaves the pager's own swipe handling intact.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                startAutoScroll();
            } else {
                stopAutoScroll();
            }
            return false;
        }
    }
    /////////////////////////////////////// ItemClick //////////////////////////////////////////

    public interface OnItemClickListener {
        void onItemClick(View view, int curIndex);
    }

    OnItemClickListener clickListener;

    public void setOnClickMyScrollViewListener(OnItemClickListener l) {
        this.clickListener = l;
    }

    /**
     * Reports a tap on a page with its image index.
     */
    class ItemClickListener implements OnClickListener {
        private final int position;

        ItemClickListener(BrowsePagerAdapter adapter, int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The stored virtual position is reduced to the real image index before it is
                // reported.
                clickListener.onItemClick(v, position % imageUrls.size());
            }
        }
    }

}
