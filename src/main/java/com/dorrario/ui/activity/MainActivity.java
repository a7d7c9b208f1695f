/*
 * Hosts the app's five bottom tabs as fragments in one container and switches between them by
 * showing one and hiding the rest in a single transaction. showFragment writes to the indicator
 * arrays filled in initViews, so initData, which first calls it, only works after initViews. Tabs
 * two to four need a logged-in user. Otherwise the login screen opens and the wanted tab is kept
 * in pendingRequestCode, which onActivityResult reads on a successful result. The activity also
 * shows an unread-group badge, refreshed on resume and on ActionEvent calls, and starts an update
 * check driven by a remote config parameter.
 */
package com.dorrario.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.bus.event.ActionEvent;
import com.dorrario.common.date.DeviceUtils;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.cache.GroupCache;
import com.dorrario.ui.browse.BrowseTabFragment;
import com.dorrario.ui.browse.CheckedFragment;
import com.dorrario.ui.browse.GroupFragment;
import com.dorrario.ui.browse.MineFragment;
import com.dorrario.ui.browse.PublicFragment;
import com.dorrario.ui.widget.view.SlidingMenu;
import com.baidu.mapapi.SDKInitializer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private SlidingMenu slidingMenu;
    private TextView groupMessageNumber;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentTransaction transaction;

    /**
     * Index into fragments of the tab on screen. It is -1 until the first showFragment call, so
     * that call has no previous tab to dim or pause.
     */
    private int currentIndex = -1;

    private ImageView[] indicatorIcons;
    private TextView[] indicatorTexts;

    /**
     * For each tab, [i][0] is the highlighted icon and [i][1] the dimmed one. The row order must
     * match the fragments list and the indicator view arrays.
     */
    int[][] indicatorIconResources = {{R.drawable.icon_main_liulan, R.drawable.icon_main_liulan_dark}, {R.drawable.icon_main_edit, R.drawable.icon_main_edit_dark}, {R.drawable.icon_main_qiandao, R.drawable.icon_main_qiandao_dark}, {R.drawable.icon_main_quanzi, R.drawable.icon_main_quanzi_dark}, {R.drawable.icon_main_wode, R.drawable.icon_main_wode_dark}};
    int[] indicatorTextColors = {R.color.blue, R.color.color_999999};

    private Intent loginIntent;
    /**
     * A snapshot of DataCache.isLoggedIn taken on each indicator click and read by showTabOrLogin.
     */
    private boolean loggedIn;
    /**
     * Request code of the tab waiting on a login. onActivityResult switches on this field, not on
     * the request code it receives.
     */
    private int pendingRequestCode;

    /**
     * Intent extra giving a tab index, from 0 to 4, to open when a new intent reaches this
     * activity.
     */
    public static String PAGE_INDEX_EXTRA = "page_index";

    /**
     * These codes identify the tab waiting on a login. Only onActivityResult compares them,
     * against pendingRequestCode.
     */
    private static final int REQUEST_TWO_TAB = 30004;
    private static final int REQUEST_THREE_TAB = 30001;
    private static final int REQUEST_FOUR_TAB = 30002;
    private static final int REQUEST_FIVE_TAB = 30003;

    @Override
    protected void initLayout() {
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_main);
        GroupCache.refreshUnreadCount();
        checkAppUpdate();
    }

    @Override
    protected void initViews() {

        // The thanks letter is inflated only on the first run. The flag is saved before inflating,
        // so the letter shows once even if the user leaves without closing it.
        if (!PreferenceHelper.getDefault().getBooleanWithDefault("shared_key_first_login_ok", false)) {
            PreferenceHelper.getDefault().setBoolean("shared_key_first_login_ok", true);
            ViewStub stub = (ViewStub) findView(R.id.main_thanks_letter_layout);
            stub.inflate();
            // The inflated letter root gets a close listener that holds this activity and the
            // stub.
            findView(R.id.viewstub_thanks_letter_layout).setOnClickListener(new MainStubCloseListener(this, stub));
        }

        groupMessageNumber = (TextView) findView(R.id.activity_main_group_message_number);
        // The badge view must be looked up before refreshMessageCount, which uses it without a
        // null check.
        refreshMessageCount();

        // showFragment replaces this transaction with a fresh one on every tab switch.
        transaction = this.getSupportFragmentManager().beginTransaction();
        //状态栏实例
        indicatorIcons = new ImageView[5];
        indicatorTexts = new TextView[5];

        RelativeLayout indicatorOne = (RelativeLayout) findView(R.id.rl_indicator_one);
        indicatorIcons[0] = (ImageView) findView(R.id.iv_indicator_one);
        indicatorTexts[0] = (TextView) findView(R.id.tv_indicator_one);
        RelativeLayout indicatorTwo = (RelativeLayout) findView(R.id.rl_indicator_two);
        indicatorIcons[1] = (ImageView) findView(R.id.iv_indicator_two);
        indicatorTexts[1] = (TextView) findView(R.id.tv_indicator_two);
        RelativeLayout indicatorThree = (RelativeLayout) findView(R.id.rl_indicator_three);
        indicatorIcons[2] = (ImageView) findView(R.id.iv_indicator_three);
        indicatorTexts[2] = (TextView) findView(R.id.tv_indicator_three);
        RelativeLayout indicatorFour = (RelativeLayout) findView(R.id.rl_indicator_four);
        indicatorIcons[3] = (ImageView) findView(R.id.iv_indicator_four);
        indicatorTexts[3] = (TextView) findView(R.id.tv_indicator_four);
        RelativeLayout indicatorFive = (RelativeLayout) findView(R.id.rl_indicator_five);
        indicatorIcons[4] = (ImageView) findView(R.id.iv_indicator_five);
        indicatorTexts[4] = (TextView) findView(R.id.tv_indicator_five);

        slidingMenu = (SlidingMenu) findView(R.id.id_menu);

        // Built once and reused for every login redirect from showTabOrLogin.
        loginIntent = new Intent(this, LoginActivity.class);


        // All five indicators share onClick, which dispatches on the view id.
        indicatorOne.setOnClickListener(this);
        indicatorTwo.setOnClickListener(this);
        indicatorThree.setOnClickListener(this);
        indicatorFour.setOnClickListener(this);
        indicatorFive.setOnClickListener(this);

    }

    /**
     * A PAGE_INDEX_EXTRA value switches the tab directly, with no login check. The default of -1
     * leaves the tab unchanged, and any value outside 0 to 4 makes fragments.get throw. The type
     * extra is then handled the same way as at start-up.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int pageIndex = intent.getIntExtra(PAGE_INDEX_EXTRA, -1);
        if (pageIndex != -1) {
            pendingRequestCode = pageIndex;
            showFragment(pageIndex);
        }
        handleIntentType(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Does not call super, so no instance state is saved.
    }

    /**
     * Takes a View so it can serve as a click handler. The argument is ignored.
     */
    public void toggleMenu(View view) {
        slidingMenu.toggleMenu();
    }

    /**
     * The order in which fragments are added fixes the tab indexes used everywhere: 0 browse tab,
     * 1 public, 2 checked, 3 group, 4 mine.
     */
    @Override
    protected void initData() {
        BrowseTabFragment editFragment = new BrowseTabFragment();
        fragments.add(editFragment);

        PublicFragment publicFragment = new PublicFragment();
        fragments.add(publicFragment);

        CheckedFragment checkedFragment = new CheckedFragment();
        fragments.add(checkedFragment);

        GroupFragment groupFragment = new GroupFragment();
        fragments.add(groupFragment);

        MineFragment mineFragment = new MineFragment();
        fragments.add(mineFragment);

        // currentIndex is still -1 here, so only the first tab is highlighted and nothing is
        // paused.
        showFragment(0);

        // The launching intent may forward the user on to a help page.
        handleIntentType(getIntent());
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge so unread changes made on other screens show on return.
        refreshMessageCount();
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * Does nothing if the tab is already current. Otherwise it dims and pauses the previous tab,
     * adds the target to the container the first time or resumes it later, highlights its
     * indicator, and commits one transaction that shows only the target. Example: going from 0 to
     * 3 sets icon 0 to its [0][1] image, adds fragment 3 if it is new, and hides fragments 0, 1, 2
     * and 4.
     */
    public void showFragment(int id) {
        if (currentIndex != id) {
            Fragment fragment = fragments.get(id);
            // 打开一个事务
            transaction = this.getSupportFragmentManager()
                    .beginTransaction();

            if (currentIndex != -1) {
                indicatorIcons[currentIndex].setBackgroundResource(indicatorIconResources[currentIndex][1]);
                indicatorTexts[currentIndex].setTextColor(getResources().getColor(R.color.color_999999));
                // Hiding and showing a fragment does not run its onPause or onResume, so the tab
                // switch calls them by hand.
                fragments.get(currentIndex).onPause();
            }
            // currentIndex is updated before the highlight, so
            // indicatorIconResources[currentIndex] on the lines below refers to the new tab.
            currentIndex = id;

            if (fragment.isAdded()) {
                fragment.onResume();
            } else {
                transaction.add(R.id.id_linearLayout, fragment);
            }
            indicatorIcons[id].setBackgroundResource(indicatorIconResources[currentIndex][0]);
            indicatorTexts[id].setTextColor(getResources().getColor(R.color.blue));

            for (int i = 0; i < fragments.size(); i++) {
                if (i == id) {
                    transaction.show(fragments.get(i));
                } else {
                    transaction.hide(fragments.get(i));
                }
            }

            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {

        onIndicatorClick(v);
    }

    /**
     * Tabs one and five open with no login. Tabs two to four go through showTabOrLogin, using
     * login state read fresh on this click.
     */
    private void onIndicatorClick(View v) {

        loggedIn = DataCache.isLoggedIn();

        switch (v.getId()) {
            case R.id.rl_indicator_one:
                showFragment(0);
                break;
            case R.id.rl_indicator_two:
                showTabOrLogin(1, REQUEST_TWO_TAB);
                break;
            case R.id.rl_indicator_three:
                showTabOrLogin(2, REQUEST_THREE_TAB);
                break;
            case R.id.rl_indicator_four:
                showTabOrLogin(3, REQUEST_FOUR_TAB);
                break;
            case R.id.rl_indicator_five:
                showFragment(4);
                break;
            default:
                break;
        }

    }

    /**
     * Any RESULT_OK result opens the tab stored in pendingRequestCode, whatever request code came
     * back. Other results leave the tab unchanged. Example: tapping the fourth indicator while
     * logged out stores 30002, and a successful login then calls showFragment(3).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK){
            switch (pendingRequestCode) {
                case REQUEST_THREE_TAB:
                    showFragment(2);
                    break;
                case REQUEST_FOUR_TAB:
                    showFragment(3);
                    break;
                case REQUEST_FIVE_TAB:
                    showFragment(4);
                    break;
                case REQUEST_TWO_TAB:
                    showFragment(1);
                    break;
            }
        }
    }

    /**
     * When logged out, it stores requestCode for onActivityResult and opens the login screen, so
     * the tab changes only after a successful result. When logged in, it switches at once.
     */
    private void showTabOrLogin(int tabId, int requestCode) {
        if (!loggedIn) {
            pendingRequestCode = requestCode;
            startActivityForResult(loginIntent, REQUEST_FOUR_TAB);
        } else {
            showFragment(tabId);
        }
    }

    /**
     * Runs for any ActionEvent. Only the badge is refreshed and the event itself is not read.
     */
    public void onEventMainThread(ActionEvent event) {
        refreshMessageCount();
    }

    /**
     * Any positive unread total shows the badge. Zero hides it with GONE, so it takes no layout
     * space.
     */
    private void refreshMessageCount() {
        if (GroupCache.getTotalUnreadCount() > 0) {
            groupMessageNumber.setVisibility(View.VISIBLE);
        } else {
            groupMessageNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Below forceVersion it starts a forced update with a dialog listener. Otherwise, below
     * ordinaryVersion, it shows the normal prompt. Example: with "2.0;2.3" and app version "2.1",
     * the first comparison returns 1 and the second -1, so the normal prompt is used.
     */
    private void checkAppUpdate(){
        UmengUpdateAgent.setUpdateOnlyWifi(false);

        // The parameter is expected as "forceVersion;ordinaryVersion". An empty or missing
        // value, or one without a ';', skips the update check completely.
        String updateMode = MobclickAgent.getConfigParams(this, "update_mode");
        if(!TextUtils.isEmpty(updateMode) && updateMode.contains(";")){
            // The limit of -1 keeps a trailing empty part, so "2.0;" still splits into two
            // elements and modes[1] exists. For a non-empty app version, an empty part compares as
            // a string that is less than any text, so it never triggers an update.
            String[] modes = updateMode.split(";", -1);
            String forceVersion = modes[0];
            String ordinaryVersion = modes[1];

            String appVersion = DeviceUtils.getVersionName(this);
            // Version names are compared part by part, with numeric parts compared as numbers.
            // So "1.2.0" < "1.3.0", and "1.9" sorts before "1.10".
            if(compareVersions(appVersion, forceVersion) < 0){         //强制更新
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.forceUpdate(this);
                UmengUpdateAgent.setDialogListener(new MainUpdateDialogListener(this));
            }else if(compareVersions(appVersion, ordinaryVersion) < 0){            //用户自选
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.update(this);
            }
        }
    }


    /**
     * Splits both strings on dots and pads the shorter one with "0", so "1.2" equals "1.2.0". A
     * pair of parts that both parse as long compares as numbers. If either fails, as "2-beta"
     * does, that pair falls back to string order. The first non-zero result is returned and its
     * size is arbitrary, so callers test only its sign.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i] : "0";
            String sb = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
            } catch (NumberFormatException e) {
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * The types "lead" and "help" both return to the first tab and forward the received intent,
     * extras included, to BrowseHelpInfoActivity. setClass changes that intent object itself. Any
     * other type, or none, does nothing.
     */
    private void handleIntentType(Intent intent) {

        if ("lead".equals(intent.getStringExtra("type"))) {
            showFragment(0);
            intent.setClass(this, BrowseHelpInfoActivity.class);
            startActivity(intent);
        } else if ("help".equals(intent.getStringExtra("type"))) {
            showFragment(0);
            intent.setClass(this, BrowseHelpInfoActivity.class);
            startActivity(intent);
        }

    }
}
