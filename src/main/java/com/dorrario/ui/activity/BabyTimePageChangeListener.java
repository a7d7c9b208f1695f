package com.dorrario.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps mainBabyIndex in step with the selected page.
 */
class BabyTimePageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final BabyTimeActivity activity;

    BabyTimePageChangeListener(BabyTimeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        // The index is stored before showBaby runs.
        activity.mainBabyIndex = i;
        activity.showBaby(i);
    }
}
