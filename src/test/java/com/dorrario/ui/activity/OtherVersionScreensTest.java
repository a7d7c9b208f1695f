/*
 * Robolectric tests for the entry, account and small single-purpose screens: code login, sign-up,
 * password reset, the launcher path through StartActivity and the role choice, plus publish
 * success, feedback, lead listing and face comparison. The tests fill AnimationEditView fields
 * through type, tap views and follow the intents each screen starts with nextStarted. Effects that
 * reach the stub server or arrive asynchronously are awaited with waitFor, then checked against
 * the server, DataCache or PreferenceHelper.
 */
package com.dorrario.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrario.R;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.ui.widget.view.AnimationEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Login by code, sign-up, password reset, the StartActivity entry and role choice, the publish-success page. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest extends ScreenTestBase {

    /**
     * The fields are AnimationEditView wrappers, so text is set on the inner EditText returned by
     * getEt.
     */
    private static void type(Activity activity, int id, String text) {
        ((AnimationEditView) activity.findViewById(id)).getEt().setText(text);
    }

    @Test
    public void mineLoginLogsInWithCode() throws Exception {
        MineLoginActivity login = start(MineLoginActivity.class);
        type(login, R.id.login_account, "13900000001");
        type(login, R.id.login_password, "1234");
        click(login, R.id.login_in);
        // Login completes asynchronously; the screen finishes and opens HomeActivity once the user
        // is cached.
        waitFor(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStartedClass());
        assertEquals("13900000001", DataCache.getCurrentUser().getMobile());
    }

    @Test
    public void registerCreatesTheAccountOnServer() throws Exception {
        RegisteredActivity first = start(RegisteredActivity.class);
        type(first, R.id.register_phone, "13900000002");
        click(first, R.id.register_identify_btn);
        // The code request is asynchronous. Its success toast marks the point where the countdown
        // has started.
        waitFor(() -> "已经发送短信".equals(toast(first)));
        // Reopened during the countdown, the screen lets the user finish.
        RegisteredActivity again = start(RegisteredActivity.class);
        assertTrue(again.findViewById(R.id.register_sure_btn).isClickable());
        type(again, R.id.register_phone, "13900000002");
        type(again, R.id.register_identify, "1234");
        type(again, R.id.register_password, "secret");
        click(again, R.id.register_sure_btn);
        waitFor(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // Asking the server to validate the mobile now reports it as taken, which shows the
        // account was created there.
        Object taken = call("POST", "/validate/user/mobile", null, "mobile=13900000002");
        assertEquals("该手机号已注册", ((JSONObject) taken).getString("msg"));
    }

    @Test
    public void retrieveResetsThePasswordOfAnAccount() throws Exception {
        // Creates an account for this mobile on the server so there is a password to reset.
        token("13900000003");
        RetrievePasswordActivity retrieve = start(RetrievePasswordActivity.class);
        type(retrieve, R.id.retrieve_phone, "13900000003");
        click(retrieve, R.id.retrieve_identify_btn);
        waitFor(() -> "已经发送短信".equals(toast(retrieve)));
        type(retrieve, R.id.retrieve_identify, "1234");
        type(retrieve, R.id.retrieve_password, "secret");
        click(retrieve, R.id.retrieve_sure_btn);
        waitFor(retrieve::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(retrieve).getResultCode());
    }

    @Test
    public void startLauncherEntryLeadsALoggedInUserToTheTabs() throws Exception {
        login("13900000004");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.dorrario");
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Both activities answer the launcher intent; the order of the resolved list is checked
        // here, and the second entry is the one started.
        assertEquals(SplashActivity.class.getName(), entries.get(0).activityInfo.name);
        assertEquals(StartActivity.class.getName(), entries.get(1).activityInfo.name);
        // The launcher intent is aimed at the second entry, StartActivity. For a logged-in user it
        // goes on to IntoAppActivity.
        start(StartActivity.class, launcher.setClassName("com.dorrario", entries.get(1).activityInfo.name));
        Intent intoApp = nextStarted();
        assertEquals(IntoAppActivity.class.getName(), intoApp.getComponent().getClassName());
        IntoAppActivity choice = start(IntoAppActivity.class, intoApp);
        click(choice, R.id.activity_into_app_into_main);
        // The into-main choice opens the baby creation screen.
        assertEquals(MineCreateBabyInfoActivity.class.getName(), nextStartedClass());
        click(choice, R.id.activity_into_app_volunteer);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Choosing volunteer stores the role in preferences before MainActivity opens.
        assertTrue(PreferenceHelper.getDefault().getBoolean("isVolunteer"));
        MainActivity tabs = start(MainActivity.class, main);
        assertEquals("我的", ((TextView) tabs.findViewById(R.id.tv_indicator_five)).getText().toString());
        // MainActivity opens on the first tab, and that tab's urgent-help list is in the layout.
        assertEquals(0, tabs.getCurrentIndex());
        assertNotNull(tabs.findViewById(R.id.fragment_browse_urgent_help_listview));
    }

    @Test
    public void intoAppBackClosesStart() throws Exception {
        login("13900000007");
        // Built through a controller so the same StartActivity instance can later receive
        // onNewIntent.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        start(IntoAppActivity.class, nextStarted()).onBackPressed();
        Intent back = nextStarted();
        assertEquals(StartActivity.class.getName(), back.getComponent().getClassName());
        // Back from IntoAppActivity restarts StartActivity with exactly FLAG_ACTIVITY_CLEAR_TOP
        // and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        // singleTop: the system hands the intent to the StartActivity under IntoAppActivity
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        // Delivers the back intent as onNewIntent. StartActivity must then finish without starting
        // anything.
        start.newIntent(back);
        assertTrue(start.get().isFinishing());
        assertNull(nextStarted());
        start.destroy();
    }

    @Test
    public void publishSuccessOpensThePublishedLead() {
        LeadInfo lead = new LeadInfo();
        lead.setId("lead-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicSuccessActivity.class);
        intent.putExtra("lead_info", lead);
        PublicSuccessActivity success = start(PublicSuccessActivity.class, intent);
        click(success, R.id.activity_public_success_browse_info);
        Intent browse = nextStarted();
        assertEquals(BrowseHelpInfoActivity.class.getName(), browse.getComponent().getClassName());
        // Type 1 makes the browse page treat the extra as a lead.
        assertEquals(1, browse.getIntExtra("browse_baby_info_type", 0));
        assertEquals("lead-1", ((LeadInfo) browse.getSerializableExtra("babyClueInfo")).getId());
        // The success page finishes as it opens the browse page.
        assertTrue(success.isFinishing());
    }

    @Test
    public void mineSwitchesToTheVolunteerRole() throws Exception {
        login("13900000005");
        MineActivity mine = start(MineActivity.class);
        click(mine, R.id.activity_mine_volunteer_layout);
        assertTrue(PreferenceHelper.getDefault().getBoolean("isVolunteer"));
        // Choosing volunteer from "mine" stores the role and closes the screen.
        assertTrue(mine.isFinishing());
    }

    @Test
    public void feedbackIsSubmitted() {
        MineFeedbackActivity feedback = start(MineFeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.activity_mine_feedback_content)).setText("很好用");
        // Worked case: "很好用" is 3 characters, so the counter shows 3 of the 500 allowed.
        assertEquals("3/500", ((TextView) feedback.findViewById(R.id.activity_mine_feedback_number)).getText().toString());
        click(feedback, R.id.right_title_layout);
        assertEquals("感谢您的反馈", toast(feedback));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void relevantInfoListsThePublishedLeads() throws Exception {
        login("13900000006");
        JSONObject lead = (JSONObject) call("POST", "/api/lead", DataCache.getCurrentUser().getToken(), "description=seen");
        MineRelevantInfoActivity info = start(MineRelevantInfoActivity.class);
        ListView list = info.findViewById(R.id.activity_mine_public_lead_list_view);
        // Counts only data rows by leaving out header and footer views. It waits until the lead
        // posted above is the single one shown.
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        list.performItemClick(null, 1, 0);
        Intent browse = nextStarted();
        assertEquals(BrowseHelpInfoActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(lead.getString("id"), ((LeadInfo) browse.getSerializableExtra("babyClueInfo")).getId());
    }

    @Test
    public void comparisonWithoutAFaceOffersNoSubmit() throws Exception {
        // A blank 64x64 PNG gives the detector an image with no face in it.
        File picture = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetectComparisonActivity.class)
                .putExtra("checkedDetectImage", picture.getPath())
                .putStringArrayListExtra("comparisonPictureUrl", new ArrayList<String>(Arrays.asList("/p/1.png")));
        DetectComparisonActivity detect = start(DetectComparisonActivity.class, intent);
        // Detection runs off the main thread. The sleep gives it time, and idling the main looper
        // then runs whatever it posted back.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // With no face found, submit stays disabled and no result text is shown.
        assertFalse(detect.findViewById(R.id.activity_detect_submit).isEnabled());
        assertEquals("", detect.resultText.getText().toString());
        click(detect, R.id.activity_detect_giveup);
        assertTrue(detect.isFinishing());
    }
}
