/*
 * Hosts five encyclopedia categories as fragments switched by a row of radio buttons. initViews
 * builds the fragment list, whose order fixes each tab's index, and shows index 0; initListeners
 * then maps radio ids to those indices. showTab keeps every fragment attached once it is added, so
 * switching tabs only shows one fragment and hides the rest instead of recreating them.
 */
package com.dorrario.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.dorrario.R;
import com.dorrario.ui.browse.CyclopediaFoodSafeFragment;
import com.dorrario.ui.browse.CyclopediaHealthProtectFragment;
import com.dorrario.ui.browse.CyclopediaHeartProtectFragment;
import com.dorrario.ui.browse.CyclopediaNewsFragment;
import com.dorrario.ui.browse.CyclopediaWalkSafeFragment;

import java.util.ArrayList;
import java.util.List;

public class CyclopediaListActivity extends BaseActivity {
    /**
     * Indexed 0 to 4 in the order they are added in initViews; TabChangeListener relies on that
     * order.
     */
    private List<Fragment> fragments;
    private RadioGroup tabGroup;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_cyclopedia_list);
    }

    /**
     * Turns the checked radio id into a fragment index in list order; an unknown id does nothing.
     */
    private class TabChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.activity_cyclopedia_list_news:
                    CyclopediaListActivity.this.showTab(0);
                    return;
                case R.id.activity_cyclopedia_list_walk:
                    CyclopediaListActivity.this.showTab(1);
                    return;
                case R.id.activity_cyclopedia_list_food:
                    CyclopediaListActivity.this.showTab(2);
                    return;
                case R.id.activity_cyclopedia_list_health:
                    CyclopediaListActivity.this.showTab(3);
                    return;
                case R.id.activity_cyclopedia_list_heart:
                    CyclopediaListActivity.this.showTab(4);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected void initViews() {
        this.tabGroup = (RadioGroup) findView(R.id.activity_cyclopedia_list_group);
        this.fragments = new ArrayList();
        this.fragments.add(new CyclopediaNewsFragment());
          CyclopediaWalkSafeFragment walkFrag = new CyclopediaWalkSafeFragment();
        this.fragments.add(walkFrag);
        CyclopediaFoodSafeFragment foodFrag = new CyclopediaFoodSafeFragment();
        this.fragments.add(foodFrag);
        CyclopediaHealthProtectFragment spFrag = new CyclopediaHealthProtectFragment();
        this.fragments.add(spFrag);
        CyclopediaHeartProtectFragment newsFrag = new CyclopediaHeartProtectFragment();
        this.fragments.add(newsFrag);
       // Shows the first fragment at start-up without waiting for a tab tap.
       showTab(0);
    }
    /**
     * idx must be 0 to 4, or get throws IndexOutOfBoundsException. A fragment that is already
     * added has onResume called directly; otherwise it is added to the container. In the same
     * transaction every other fragment is hidden and has onPause called, and one commit applies
     * all of it. Example: the first showTab(2) adds the food fragment, shows it, and hides 0, 1, 3
     * and 4.
     */
    public void showTab(int idx) {
        Fragment from = this.fragments.get(idx);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (from.isAdded()) {
            from.onResume();
        } else {
            transaction.add(R.id.activity_cyclopedia_linearlayout, from);
        }
        for (int i = 0; i < this.fragments.size(); i++) {
            if (i == idx) {
                transaction.show(this.fragments.get(i));
            } else {
                transaction.hide(this.fragments.get(i));
                this.fragments.get(i).onPause();
            }
        }
        transaction.commit();
    }
    @Override
    protected void initTitleBar() {
        setTitle("宝护百科");
        setLeftImageButton(R.drawable.btn_back, new CyclopediaListCloseListener(this));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        this.tabGroup.setOnCheckedChangeListener(new TabChangeListener());
    }
}
