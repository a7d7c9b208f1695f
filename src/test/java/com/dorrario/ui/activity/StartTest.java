/*
 * Robolectric tests that walk through the app's start screens as a user would and check which
 * screen each step opens next, using the launch and server helpers inherited from ScreenTestBase.
 * Several tests first set up state: preference flags, a logged-in account, or answers loaded into
 * ReplacementServer. Later assertions depend on that order. The splash and login helpers only
 * prepare a screen, and each test decides what to press and what to expect.
 */
package com.dorrario.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.R;
import com.dorrario.common.config.ServerConfig;
import com.dorrario.common.date.DeviceUtils;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.cache.DataCache;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.ReplacementServer;

/** The start: splash, guide, login, home and its menu, logout. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ScreenTestBase {

    /**
     * Idles 2500 ms of main-looper time so that work the splash posts within that span has run
     * before the caller checks whether it is finishing and what it launched.
     */
    private SplashActivity splash() {
        SplashActivity splash = start(SplashActivity.class);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        return splash;
    }

    /**
     * Only fills in the mobile and code fields and presses nothing, so one form can be checked
     * both for refused input and for a real login.
     */
    private LoginActivity typeLogin(String mobile, String code) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.activity_login_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.activity_login_identify_code)).setText(code);
        return login;
    }

    /**
     * With no first-start flag stored, the splash hands over to the five-page guide. The button on
     * the guide's last page leads to login and stores the flag, so a second splash skips the
     * guide.
     */
    @Test
    public void firstRunShowsGuideThenLogin() {
        assertTrue(splash().isFinishing());
        Intent guide = nextStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity activity = start(GuideActivity.class, guide);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // Moving to the last page (index 4 of 5) is what makes a go_to_app button visible; the
        // loop clicks whichever pager child shows it, because child order need not follow page
        // order.
        pager.setCurrentItem(4);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.go_to_app);
            if (button.getVisibility() == View.VISIBLE) {
                button.performClick();
            }
        }
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
        // The read defaults to true, so an absent key counts as a first run; reading false here
        // proves the guide wrote the flag.
        assertFalse(PreferenceHelper.getDefault().getBooleanWithDefault("shared_key_first_start", true));

        // Second splash with the flag stored and nobody logged in goes straight to login.
        splash();
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
    }

    /**
     * The "active" answer gives the account an activation page: the first home start opens it and
     * a later home start opens nothing.
     */
    @Test
    public void loggedInStartGoesHomeAndShowsActivationOnce() throws Exception {
        ReplacementServer.load(JSON.parseObject("{\"active\":\"<p>活动</p>\"}"));
        PreferenceHelper.getDefault().setBoolean("shared_key_first_start", false);
        login("13800000001");
        splash();
        assertEquals(HomeActivity.class.getName(), nextStartedClass());
        // Waits until activeUrl has been stored rather than assuming a fixed delay, since the home
        // start below is what should react to it.
        waitFor(() -> PreferenceHelper.getDefault().getString("activeUrl") != null);

        start(HomeActivity.class);
        Intent active = nextStarted();
        assertEquals(ActiveActivity.class.getName(), active.getComponent().getClassName());
        ActiveActivity page = start(ActiveActivity.class, active);
        // The page is expected to load the server's /active.html, built from
        // ServerConfig.serverUrl.
        assertEquals(ServerConfig.serverUrl + "/active.html", shadowOf(page.webView).getLastLoadedUrl());
        start(HomeActivity.class);
        // No intent on the second start shows the activation page is offered only once.
        assertNull(nextStarted());
    }

    /**
     * After a code request the button shows a 90-second countdown and cannot be clicked; once the
     * countdown has passed, the label and clickability return.
     */
    @Test
    public void codeRequestCountsDownAndComesBack() {
        LoginActivity login = typeLogin("13800000002", "");
        Button code = (Button) login.findViewById(R.id.activity_login_identify_btn);
        click(login, R.id.activity_login_identify_btn);
        assertEquals("已经发送短信", toast(login));
        assertEquals("90 秒后 重新获取", code.getText().toString());
        assertFalse(code.isClickable());
        // 91 s rather than 90 so the last countdown tick has run before the label is read.
        ShadowLooper.idleMainLooper(91, TimeUnit.SECONDS);
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isClickable());
    }

    /**
     * A 7-digit mobile is refused with a toast and leaves the code button unchanged; a valid
     * 11-digit mobile with an empty code still leaves the login button unclickable.
     */
    @Test
    public void shortMobileOrEmptyCodeIsRefused() {
        LoginActivity login = typeLogin("1380000", "");
        click(login, R.id.activity_login_identify_btn);
        assertEquals("请输入正确的手机号码", toast(login));
        assertEquals("获取验证码", ((Button) login.findViewById(R.id.activity_login_identify_btn)).getText().toString());
        ((EditText) login.findViewById(R.id.activity_login_account)).setText("13800000003");
        // The mobile is changed after the empty code was typed, so this checks that a valid mobile
        // alone does not enable login.
        assertFalse(login.findViewById(R.id.activity_login_btn).isClickable());
    }

    @Test
    public void loginBringsServerDataHome() throws Exception {
        // Creates a baby for this account on the server through the API first, so there is server
        // data for home to show after login.
        call("POST", "/api/baby", token("13800000004"), "name=豆豆&nick=豆&sex=男&birthDay=1420041600000&birthPlace=北京");
        LoginActivity login = typeLogin("13800000004", "1234");
        click(login, R.id.activity_login_btn);
        // Waits for the login screen to finish instead of asserting at once, because the login
        // request completes later.
        waitFor(login::isFinishing);
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // DataCache must hold the new user by the time home is started.
        assertEquals("13800000004", DataCache.getCurrentUser().getMobile());

        HomeActivity activity = start(HomeActivity.class, home);
        assertEquals("豆豆", ((TextView) activity.findViewById(R.id.activity_home_baby_name)).getText().toString());
        // The mine menu's user-name field shows the mobile.
        assertEquals("13800000004", ((TextView) activity.findViewById(R.id.activity_mine_user_name)).getText().toString());
    }

    @Test
    public void protocolOpensFromLogin() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.activity_login_user_protocol);
        MineUserProtocol protocol = start(MineUserProtocol.class, nextStarted());
        assertEquals("用户协议", ((TextView) protocol.findViewById(R.id.center_title)).getText().toString());
    }

    /**
     * A token the server rejects makes the next screen that calls the API log out: the user lands
     * on MineLoginActivity and DataCache no longer holds a login.
     */
    @Test
    public void codeOneLogsOut() throws Exception {
        login("13800000005");
        DataCache.getCurrentUser().setToken("expired");
        start(MineJoinedInfoActivity.class);
        // waitForStarted rather than nextStarted, because the redirect only follows the server's
        // answer.
        assertEquals(MineLoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertFalse(DataCache.isLoggedIn());
    }

    @Test
    public void deviceTokenIsUploadedOnTheFirstScreen() throws Exception {
        login("13800000009");
        // an upload left under way by an earlier test would hold this one back
        java.lang.reflect.Field uploading = com.dorrario.data.api.AccountApi.class.getDeclaredField("tokenUploading");
        uploading.setAccessible(true);
        // The field is private and static, hence setAccessible and set(null, false).
        uploading.set(null, false);
        // Notifications are switched on before the first screen starts.
        PreferenceHelper.getDefault().setBoolean("if_recieve_notification", true);
        start(MineUserProtocol.class);
        String deviceToken = DeviceUtils.getDeviceToken(RuntimeEnvironment.getApplication());
        String token = DataCache.getCurrentUser().getToken();
        // Polls the user record until its deviceToken matches this device's; a failing call counts
        // as not yet.
        waitFor(() -> {
            try {
                return deviceToken.equals(((JSONObject) call("PUT", "/api/user", token, "")).getString("deviceToken"));
            } catch (Exception e) {
                return false;
            }
        });
        // Repeats the call after the wait so that a failure reports the actual token.
        assertEquals(deviceToken, ((JSONObject) call("PUT", "/api/user", token, "")).getString("deviceToken"));
    }

    /**
     * The letter shows on the first home start and a click hides it. On the next start its view is
     * not in the layout at all.
     */
    @Test
    public void thanksLetterShowsOnceAndCloses() throws Exception {
        login("13800000009");
        HomeActivity home = start(HomeActivity.class);
        View letter = home.findViewById(R.id.viewstub_thanks_letter_layout);
        assertEquals(View.VISIBLE, letter.getVisibility());
        letter.performClick();
        assertEquals(View.GONE, letter.getVisibility());
        assertNull(start(HomeActivity.class).findViewById(R.id.viewstub_thanks_letter_layout));
    }

    /**
     * Picking the volunteer role swaps the volunteer layout in for the normal one and stores the
     * choice; picking normal brings the normal layout back.
     */
    @Test
    public void roleSwitchShowsTheOtherView() throws Exception {
        login("13800000006");
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.volunteer_btn_layout);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_volunteer_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout).getVisibility());
        assertTrue(PreferenceHelper.getDefault().getBoolean("isVolunteer"));
        click(home, R.id.normal_btn_layout);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout).getVisibility());
        // without a baby there is no help whose details could open
        assertEquals(View.GONE, home.findViewById(R.id.activity_home_help_detail).getVisibility());
    }

    /**
     * Each menu row opens its screen. The rows and screens arrays pair up index for index, so a
     * row added to one needs its screen at the same place in the other.
     */
    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        ReplacementServer.load(JSON.parseObject("{\"share\":\"一起守护宝贝\"}"));
        login("13800000007");
        HomeActivity home = start(HomeActivity.class);
        int[] rows = {R.id.activity_mine_user_info_layout, R.id.activity_mine_baby_info_layout,
                R.id.activity_mine_public_layout, R.id.activity_mine_clear_cache_layout, R.id.activity_mine_about_layout};
        Class<?>[] screens = {MineEditUserInfoActivity.class, MineBabyInfoListActivity.class,
                MinePublicInfoActivity.class, MineJoinedInfoActivity.class, MineAboutDorrario.class};
        for (int i = 0; i < rows.length; i++) {
            click(home, rows[i]);
            assertEquals(screens[i].getName(), nextStartedClass());
        }
        click(home, R.id.activity_mine_share_layout);
        // The share screen is only started after the server's answer, which carries the "share"
        // text loaded above into the shareContent extra.
        Intent share = waitForStarted();
        assertEquals(MineShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("一起守护宝贝", share.getStringExtra("shareContent"));
    }

    @Test
    public void deliveredHelpPushOpensTheHelp() throws Exception {
        PreferenceHelper.getDefault().setBoolean("shared_key_first_start", false);
        login("13800000008");
        UMessage msg = new UMessage();
        // Custom payload of type "help" whose data becomes the HelpInfo with id "h1".
        msg.custom = "{\"type\":\"help\",\"data\":{\"id\":\"h1\",\"description\":\"走失\"}}";
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(RuntimeEnvironment.getApplication(), msg);
        Intent launch = nextStarted();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        start(SplashActivity.class, launch);
        // Same 2500 ms as splash(), so the splash's hand-off to home has run.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        start(HomeActivity.class, nextStarted());
        Intent browse = nextStarted();
        assertEquals(BrowseHelpInfoActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals("h1", ((HelpInfo) browse.getSerializableExtra(BrowseHelpInfoActivity.HELP_INFO_EXTRA)).getId());
    }
}
