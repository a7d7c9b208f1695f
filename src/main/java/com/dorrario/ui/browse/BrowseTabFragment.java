/*
 * Hosts three browse pages as child fragments in one container and switches between them with a
 * radio group, hiding every page except the chosen one instead of replacing it. The pages are
 * built once into a list whose order (urgent, long-term, clue) is the index that showTab takes and
 * that the tab listener maps radio ids onto. initComponents must run before bindListeners, which
 * wires the radio group and gives the urgent page a callback that can switch to the long-term tab.
 */
package com.dorrario.ui.browse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorrario.R;
import com.dorrario.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class BrowseTabFragment extends BaseFragment {

    private View rootView;

    private RadioGroup tabGroup;
    /**
     * Child pages in tab order. Because this is a field, its entries survive a rebuilt view, and
     * initComponents then reuses them instead of creating new ones.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Package-visible so TabResetCallback can click it.
     */
    RadioButton longTermButton;

    private UrgentBrowseFragment urgentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.inflateView(inflater, container, R.layout.fragment_browse);

        initComponents();
        noop();
        initTitle();
        bindListeners();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shown child fragment gets onResume called by hand, so its resume work runs whenever
        // this tab returns.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).isAdded() && !fragments.get(i).isHidden()) {
                fragments.get(i).onResume();
            }
        }
        if (((MainActivity) getActivity()).getCurrentIndex() != 0) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (((MainActivity) getActivity()).getCurrentIndex() != 0) {

        }
    }

    private void initComponents() {
        if (fragments.isEmpty()) {
            urgentFragment = new UrgentBrowseFragment();
            fragments.add(urgentFragment);

            LongHelpBrowseFragment longHelpFragment = new LongHelpBrowseFragment();
            fragments.add(longHelpFragment);

            ClueBrowseFragment clueBrowseFragment = new ClueBrowseFragment();
            fragments.add(clueBrowseFragment);
        }

        // Needs only the page list and the activity's fragment manager, so it can run before the
        // radio group is looked up.
        showTab(0);
        tabGroup = (RadioGroup) rootView.findViewById(R.id.fragment_browse_radio_group);
        longTermButton = (RadioButton) findView(rootView,R.id.fragment_browse_long_term);
    }

    private void initTitle() {
        setTitle("浏览");
    }

    private void noop() {
    }

    private void bindListeners() {
        tabGroup.setOnCheckedChangeListener(new TabCheckListener());
        // urgentFragment is assigned only in initComponents, so this call must come after it.
        urgentFragment.setCallback(new TabResetCallback(this));
    }

    private class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Radio ids map to list indexes 0, 1 and 2. Any other id leaves the current page
            // shown.
            switch (checkedId) {
                case R.id.fragment_browse_urgent:
                    showTab(0);
                    break;
                case R.id.fragment_browse_long_term:
                    showTab(1);
                    break;
                case R.id.fragment_browse_defend:
                    showTab(2);
                    break;
            }
        }
    }

    public void showTab(int idx) {
        Fragment showFragment = fragments.get(idx);

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // A page that is already added gets onResume called by hand, so its refresh work runs on
        // each switch. A page that is not yet added is put into the container instead.
        if (showFragment.isAdded()) {
            showFragment.onResume();
        } else {
            ft.add(R.id.fragment_layout, showFragment);
        }
        // Example: showTab(1) shows the long-term page and hides pages 0 and 2, calling onPause on
        // each of them by hand.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == idx) ft.show(fragments.get(i));
            else {
                ft.hide(fragments.get(i));
                fragments.get(i).onPause();
            }
        }
        ft.commit();
    }
}
