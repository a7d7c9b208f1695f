/*
 * Single host screen that places one of three fragments into R.id.id_common_linearLayout, chosen
 * by the fragment_type int extra. A missing extra means TYPE_DEFAULT, which shows CheckedFragment.
 * TYPE_MAP and TYPE_LIST first initialise the Baidu map SDK with the application context and then
 * create their browse fragment. The title bar, data and listener hooks are left empty.
 */
package com.dorrario.ui.activity;

import android.content.Intent;

import com.dorrario.R;
import com.dorrario.ui.browse.CheckedFragment;
import com.dorrario.ui.browse.ClueBrowseFragment;
import com.dorrario.ui.browse.LongHelpBrowseFragment;
import com.baidu.mapapi.SDKInitializer;

/**
 * 显示不同Fragment的页面
 */
public class CommonFragmentActivity extends BaseActivity {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_MAP = 1;
    public static final int TYPE_LIST = 2;
    /**
     * Callers put one of the TYPE_ constants under this key.
     */
    public static final String EXTRA_FRAGMENT_TYPE = "fragment_type";

    private Intent intent;
    private int fragmentType;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_common_fragment);
    }

    @Override
    protected void initViews() {
        intent = getIntent();
        fragmentType = intent.getIntExtra(EXTRA_FRAGMENT_TYPE, TYPE_DEFAULT);
        showFragment(fragmentType);
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * 根据类型加载对应的Fragment
     */
    private void showFragment(int type) {
        switch (type) {
            case TYPE_DEFAULT:
                CheckedFragment checkedFragment = new CheckedFragment();
                // replace() swaps out whatever sits in the container, and commit() schedules the
                // transaction rather than running it at once.
                getSupportFragmentManager().beginTransaction().replace(R.id.id_common_linearLayout, checkedFragment).commit();
                break;
            case TYPE_MAP:
                // The SDK is initialised before the fragment is built, using the application
                // context so it is not tied to this activity.
                SDKInitializer.initialize(getApplicationContext());
                LongHelpBrowseFragment clueFragment = new LongHelpBrowseFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.id_common_linearLayout, clueFragment).commit();
                break;
            case TYPE_LIST:
                SDKInitializer.initialize(getApplicationContext());
                ClueBrowseFragment clubRollsFragment = new ClueBrowseFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.id_common_linearLayout, clubRollsFragment).commit();
                break;
            // Any other type adds no fragment.
            default:
                break;
        }
    }
}
