/*
 * Supplies BabyHomeFragment pages from a caller-owned list to a ViewPager through
 * FragmentStatePagerAdapter, which saves the state of fragments it removes.
 */
package com.dorrario.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorrario.ui.browse.BabyHomeFragment;

import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    private List<BabyHomeFragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, List<BabyHomeFragment> fragments) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so edits
     * to the list are shown by rebuilding the pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
