/*
 * Keeps BabyTimeActivity in step with its ViewPager by recording each selected page index and
 * showing the baby at that position, while scroll callbacks are ignored.
 */
package com.dorrario.ui.activity;

import android.support.v4.view.ViewPager;

class BabyTimePageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final BabyTimeActivity activity;

    BabyTimePageChangeListener(BabyTimeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // The index is stored before showBaby runs, so mainBabyIndex already holds the new page
        // while the baby is shown.
        activity.mainBabyIndex = position;
        activity.showBaby(position);
    }
}
