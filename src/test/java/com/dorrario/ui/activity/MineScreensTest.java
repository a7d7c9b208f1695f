/*
 * Robolectric tests that drive the "mine" and home-menu screens the way a user would and check
 * what reaches the stub server, DataCache and preferences. Each test logs in (or starts without a
 * user), opens a screen with start, taps views with click, and answers any screen the activity
 * opened for a result through answer(). It then reads state back either from the server with call
 * or from DataCache. Where the screen saves or loads over the network, waitFor polls until the
 * result shows, because those effects do not happen within the click. Most tests share one account
 * through MOBILE.
 */
package com.dorrario.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.R;
import com.dorrario.common.config.ServerConfig;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.cache.DataCache;
import com.dorrario.ui.widget.view.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.ReplacementServer;

/** The screens of the home menu and of "mine". */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest extends ScreenTestBase {

    /**
     * Used by most tests, so they share a single server account and the same cached login.
     */
    private static final String MOBILE = "13900000001";

    /** A logged-in user whose server account holds one baby, 豆豆. */
    private String loginWithBaby() throws Exception {
        String token = token(MOBILE);
        String id = ((JSONObject) call("POST", "/api/baby", token,
                "name=豆豆&nick=豆&sex=男&birthDay=1420041600000&birthPlace=北京市")).getString("id");
        login(MOBILE);
        return id;
    }

    /** The activity's result for the request it started last, answered with data. */
    private static Intent answer(Activity activity, Intent data) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        return request;
    }

    /**
     * Writes a four-byte file named head.png into the application cache dir and returns it.
     * Repeated calls overwrite the same file.
     */
    private static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return file;
    }

    /**
     * Looks up a view inside the latest PopupWindow the application showed, so it only works right
     * after the click that opens that popup.
     */
    private static View popup(int id) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView().findViewById(id);
    }

    @Test
    public void nicknameAndAvatarAreSavedOnServer() throws Exception {
        login(MOBILE);
        MineEditUserInfoActivity edit = start(MineEditUserInfoActivity.class);
        click(edit, R.id.mine_user_info_nickname_layout);
        // Peeks instead of polling, so the request is still queued when answer() takes it on the
        // next line.
        Intent request = shadowOf(edit).peekNextStartedActivityForResult().intent;
        assertEquals("昵称输入", request.getStringExtra("change_title_name"));
        answer(edit, new Intent().putExtra("data_return", "小明"));
        click(edit, R.id.mine_user_info_picture_layout);
        // pickCropped sends the picture through the pick-and-crop flow. The same Bitmap object
        // must then be the one the avatar view draws.
        Bitmap cropped = pickCropped(edit, picture());
        assertSame(cropped, ((BitmapDrawable) edit.pictureView.getDrawable()).getBitmap());
        // The upload finishes in the background, so the test polls the server user record, read
        // with this PUT, until it has an avatarUrl.
        waitFor(() -> ((JSONObject) uncheckedCall("PUT", "/open/user", null, "mobile=" + MOBILE + "&code=1")).getString("avatarUrl") != null);
        assertEquals("小明", ((JSONObject) uncheckedCall("PUT", "/open/user", null, "mobile=" + MOBILE + "&code=1")).getString("name"));
        assertEquals("小明", edit.nicknameText.getText().toString());
    }

    /**
     * Wraps any exception from call in a RuntimeException so the server read can run inside the
     * waitFor lambdas.
     */
    private static Object uncheckedCall(String method, String path, String token, String form) {
        try {
            return call(method, path, token, form);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void profileClearsCacheAndLogsOut() throws Exception {
        login(MOBILE);
        MineEditUserInfoActivity edit = start(MineEditUserInfoActivity.class);
        click(edit, R.id.fragment_mine_clear_cache_layout);
        // Accepts the confirmation dialog that clearing the cache opens; the size label only
        // changes after that.
        confirmDialog();
        assertEquals("缓存0M", edit.cacheText.getText().toString());
        click(edit, R.id.activity_mine_set_quit);
        confirmDialog();
        assertFalse(DataCache.isLoggedIn());
        // Logging out both clears the cached user and sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void commonChangeFiltersAndRefusesEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonChangeActivity.class);
        intent.putExtra("change_title_name", "昵称输入");
        CommonChangeActivity change = start(CommonChangeActivity.class, intent);
        EditText text = (EditText) change.findViewById(R.id.common_change_edittext);
        text.setText("小明!@#");
        // Input with disallowed characters is rejected as a whole, so the field stays empty rather
        // than keeping "小明".
        assertEquals("", text.getText().toString());
        text.setText("abcdefghijklmnop");
        // Worked case: the 16 letters are cut to their first 13, "abcdefghijklm".
        assertEquals("abcdefghijklm", text.getText().toString());
        assertEquals(View.VISIBLE, change.findViewById(R.id.common_change_delete).getVisibility());
        // Tapping delete empties the field, so the save on the next line meets empty input. It
        // must show the toast and keep the screen open.
        click(change, R.id.common_change_delete);
        click(change, R.id.right_title_layout);
        assertEquals("输入的名称不能为空！", toast(change));
        assertFalse(change.isFinishing());
    }

    @Test
    public void cameraPhotoIsCroppedAndReturned() throws Exception {
        // The take-picture path is only followed with storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DialogToTakePicActivity dialog = start(DialogToTakePicActivity.class);
        click(dialog, R.id.btn_take_pictures);
        // The camera request names, in its output extra, the file the photo should go to. The test
        // writes the picture there itself.
        Uri photo = shadowOf(dialog).peekNextStartedActivityForResult().intent.getParcelableExtra("output");
        Files.copy(picture().toPath(), Paths.get(photo.getPath()));
        // The camera answers with no data, so the activity has to read the photo from the output
        // file.
        answer(dialog, null);
        Bitmap cropped = crop(dialog);
        assertTrue(dialog.isFinishing());
        // The result carries the cropped bitmap itself and the path of a saved .png.
        assertSame(cropped, shadowOf(dialog).getResultIntent().getParcelableExtra("data"));
        assertTrue(shadowOf(dialog).getResultIntent().getStringExtra("imagePath").endsWith(".png"));
    }

    @Test
    public void settingsSwitchClearAndLogout() throws Exception {
        login(MOBILE);
        MineSetActivity set = start(MineSetActivity.class);
        // Reads the current push state first, so the assertion holds whichever default the agent
        // starts with.
        boolean wasOn = set.pushAgent.isEnabled();
        click(set, R.id.fragment_mine_set_ifRecieve);
        assertEquals(!wasOn, set.pushAgent.isEnabled());
        // The toggle is stored both in the push agent and in the preference, and both must flip
        // together.
        assertEquals(!wasOn, PreferenceHelper.getDefault().getBoolean("if_recieve_notification"));
        click(set, R.id.fragment_mine_baby_info_layout);
        // The version-check row answers with this toast in the test setup.
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        click(set, R.id.fragment_mine_clear_cache_layout);
        confirmDialog();
        assertEquals("缓存0M", ((TextView) set.findViewById(R.id.chat_mine_set_name)).getText().toString());
        click(set, R.id.activity_mine_set_quit);
        confirmDialog();
        assertFalse(DataCache.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void eachAlertClosesByItsOwnButton() throws Exception {
        login(MOBILE);
        MineSetActivity set = start(MineSetActivity.class);
        // Opens two logout dialogs, one after the other. Cancelling the newer one first, then the
        // older one, checks that each cancel button closes its own dialog and not just the latest.
        click(set, R.id.activity_mine_set_quit);
        Dialog first = ShadowDialog.getLatestDialog();
        click(set, R.id.activity_mine_set_quit);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        first.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(first.isShowing());
    }

    @Test
    public void babyIsCreatedOnServerAndInCache() throws Exception {
        login(MOBILE);
        MineCreateBabyInfoActivity create = start(MineCreateBabyInfoActivity.class);
        // Saving before any field is filled must be refused with a name error.
        click(create, R.id.right_title_layout);
        assertEquals("姓名不能为空", toast(create));

        click(create, R.id.checked_baby_info_name_layout);
        answer(create, new Intent().putExtra("data_return", "乐乐"));
        click(create, R.id.checked_baby_info_nickname_layout);
        answer(create, new Intent().putExtra("data_return", "乐"));
        click(create, R.id.checked_baby_info_picture);
        // The picture screen's reply is read through its imagePath extra.
        answer(create, new Intent().putExtra("imagePath", picture().getPath()));
        click(create, R.id.checked_baby_info_sex_layout);
        // Choosing female in the sex popup is checked below as "女". Birthday and birthplace are
        // confirmed with whatever the pickers show by default.
        popup(R.id.checked_baby_info_choice_female).performClick();
        click(create, R.id.checked_baby_info_birthday_layout);
        popup(R.id.checked_baby_info_done).performClick();
        click(create, R.id.checked_baby_info_birthplace_layout);
        popup(R.id.pick_place_done).performClick();
        click(create, R.id.right_title_layout);
        // Saving posts to the server and the activity finishes only afterwards, so the test waits
        // for that.
        waitFor(create::isFinishing);

        assertEquals("乐乐", DataCache.getBabies().get(0).getName());
        assertEquals("女", DataCache.getBabies().get(0).getSex());
        // Reads the account from the server to confirm the baby was stored there, not only in
        // DataCache.
        JSONArray onServer = ((JSONObject) call("PUT", "/open/user", null, "mobile=" + MOBILE + "&code=1")).getJSONArray("babies");
        assertEquals("乐乐", onServer.getJSONObject(0).getString("name"));
    }

    @Test
    public void babyListOpensEditWhichSavesAndDeletes() throws Exception {
        loginWithBaby();
        MineBabyInfoListActivity list = start(MineBabyInfoListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.activity_mine_baby_listview);
        // The account holds exactly one baby, so the list shows one row.
        assertEquals(1, rows.getAdapter().getCount());
        // Builds the row view through the adapter and clicks its layout, as tapping the first row
        // would.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.adapter_item_baby_info_layout).performClick();
        Intent edit = nextStarted();
        // The default is true, so false here proves the list passed the extra for editing an
        // existing baby.
        assertFalse(edit.getBooleanExtra("isCreateBaby", true));

        MineCreateBabyInfoActivity baby = start(MineCreateBabyInfoActivity.class, edit);
        click(baby, R.id.checked_baby_info_name_layout);
        answer(baby, new Intent().putExtra("data_return", "豆豆豆"));
        click(baby, R.id.right_title_layout);
        waitFor(baby::isFinishing);
        assertEquals("豆豆豆", DataCache.getBabies().get(0).getName());

        // Reopens the edit screen with the same intent to test deletion on the now-renamed baby.
        baby = start(MineCreateBabyInfoActivity.class, edit);
        click(baby, R.id.mine_baby_info_delete_btn);
        confirmDialog();
        waitFor(() -> DataCache.getBabies().isEmpty());
        // The title's right button on the list opens the create screen.
        click(list, R.id.right_title_layout);
        assertEquals(MineCreateBabyInfoActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void bloodTypeIsPickedAndReturned() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineBabyBiology.class);
        intent.putExtra("biologyType", MineBabyBiology.BLOOD_TYPE_RECOGNITION);
        MineBabyBiology biology = start(MineBabyBiology.class, intent);
        click(biology, R.id.right_title_layout);
        assertEquals("请选择血型", toast(biology));
        click(biology, R.id.mine_baby_biology_blood_type_B);
        click(biology, R.id.right_title_layout);
        assertEquals("B型", shadowOf(biology).getResultIntent().getStringExtra("data_return"));
    }

    @Test
    public void babyTimeShowsTheBabyAndAddsARecord() throws Exception {
        loginWithBaby();
        BabyTimeActivity time = start(BabyTimeActivity.class);
        assertTrue(((TextView) time.findViewById(R.id.center_title)).getText().toString().startsWith("豆豆\n"));
        click(time, R.id.right_title_layout);
        assertEquals(CheckedAddCheckInfoActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void publishedHelpsAndLeadsOpenTheirPages() throws Exception {
        String babyId = loginWithBaby();
        String token = DataCache.getCurrentUser().getToken();
        // Publishes one help for the baby and one lead as this user, so each tab of "my published"
        // has an item to show.
        call("POST", "/api/help", token, "babyId=" + babyId + "&description=走失&lostTime=" + System.currentTimeMillis());
        call("POST", "/api/lead", token, "description=线索&happenTime=" + System.currentTimeMillis());
        MinePublicInfoActivity mine = start(MinePublicInfoActivity.class);
        RefreshListView helps = (RefreshListView) mine.findViewById(R.id.activity_mine_public_help_list_view);
        // The list fills in asynchronously. The test waits for more than two items, so that
        // position 1 is a loaded row before it is clicked.
        waitFor(() -> helps.getCount() > 2);
        helps.performItemClick(null, 1, 0);
        Intent page = nextStarted();
        assertEquals(BrowseHelpInfoActivity.class.getName(), page.getComponent().getClassName());
        // The browse page gets type 0 for a help and, below, type 1 for a lead.
        assertEquals(0, page.getIntExtra("browse_baby_info_type", -1));
        click(mine, R.id.title_right_button);
        RefreshListView leads = (RefreshListView) mine.findViewById(R.id.activity_mine_public_clue_list_view);
        waitFor(() -> leads.getCount() > 2);
        leads.performItemClick(null, 1, 0);
        assertEquals(1, nextStarted().getIntExtra("browse_baby_info_type", -1));
    }

    @Test
    public void joinedHelpsAndLeadsOpenTheirPages() throws Exception {
        // A second account publishes the help and lead, and the logged-in user then attends both,
        // so they show under "joined" rather than "published".
        String other = token("13900000009");
        String babyId = ((JSONObject) call("POST", "/api/baby", other, "name=安安&sex=女&birthDay=1420041600000")).getString("id");
        String help = ((JSONObject) call("POST", "/api/help", other, "babyId=" + babyId + "&lostTime=" + System.currentTimeMillis())).getString("id");
        String lead = ((JSONObject) call("POST", "/api/lead", other, "description=线索&happenTime=1")).getString("id");
        login(MOBILE);
        call("PUT", "/api/help/" + help + "/attend", DataCache.getCurrentUser().getToken(), "");
        call("PUT", "/api/lead/" + lead + "/attend", DataCache.getCurrentUser().getToken(), "");
        MineJoinedInfoActivity joined = start(MineJoinedInfoActivity.class);
        waitFor(() -> joined.listView.getCount() > 2);
        joined.listView.performItemClick(null, 1, 0);
        assertEquals(0, nextStarted().getIntExtra("browse_baby_info_type", -1));
        click(joined, R.id.title_right_button);
        // After switching tabs the old help rows may still be counted. Waiting for leadAdapter as
        // well makes sure the click hits a lead row.
        waitFor(() -> joined.leadAdapter != null && joined.listView.getCount() > 2);
        joined.listView.performItemClick(null, 1, 0);
        assertEquals(1, nextStarted().getIntExtra("browse_baby_info_type", -1));
    }

    @Test
    public void collectedItemsAreSelectedAndDeleted() throws Exception {
        // Seeds the stub server with one encyclopedia article of type 0 so the collect call has an
        // id to use.
        ReplacementServer.load(JSON.parseObject("{\"baike\":[{\"type\":\"0\",\"title\":\"防走失\",\"shortMsg\":\"牵好手\"}]}"));
        login(MOBILE);
        String id = ((JSONObject) call("GET", "/open/baike?type=0&p=0&ps=10", null, null)).getJSONArray("data").getJSONObject(0).getString("id");
        call("PUT", "/api/baike/collect", DataCache.getCurrentUser().getToken(), "ids[0]=" + id);
        MineCollectedActivity collected = start(MineCollectedActivity.class);
        // Collected items load asynchronously; exactly one is expected.
        waitFor(() -> collected.collectedItems.size() == 1);
        // The right title button enters edit mode, which shows the delete bar.
        click(collected, R.id.right_title_layout);
        assertEquals(View.VISIBLE, collected.findViewById(R.id.activity_mine_collected_delete_layout).getVisibility());
        // Selects the only row and then deletes the selection. Both the screen's list and the
        // server's collected list must end up empty.
        collected.collectedListView.performItemClick(null, 0, 0);
        click(collected, R.id.activity_mine_collected_delete_all);
        waitFor(collected.collectedItems::isEmpty);
        assertTrue(((JSONObject) call("GET", "/api/baike", DataCache.getCurrentUser().getToken(), null)).getJSONArray("data").isEmpty());
    }

    @Test
    public void aboutShowsVersionAndOpensItsPages() {
        MineAboutDorrario about = start(MineAboutDorrario.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.activity_mine_about_version)).getText().toString());
        click(about, R.id.activity_mine_about_score_layout);
        // Rating opens the app's market page through a market URI.
        assertEquals("market://details?id=com.dorrario", nextStarted().getDataString());
        click(about, R.id.activity_mine_about_welcome_layout);
        Intent guide = nextStarted();
        // The welcome page is opened with firstInto set to false; the default of true makes this
        // check meaningful.
        assertFalse(guide.getBooleanExtra("firstInto", true));
        click(about, R.id.activity_mine_about_function_layout);
        // Starts the function page with the intent the about screen produced. Its WebView must
        // then load the bundled asset page.
        MineFunctionDescActivity desc = start(MineFunctionDescActivity.class, nextStarted());
        WebView page = (WebView) desc.findViewById(R.id.webView);
        assertEquals("file:///android_asset/index_funtion.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void shareTextIsShownAndShared() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineShareActivity.class);
        intent.putExtra("shareContent", "一起守护宝贝");
        MineShareActivity share = start(MineShareActivity.class, intent);
        assertEquals("一起守护宝贝", ((TextView) share.findViewById(R.id.activity_mine_share_content)).getText().toString());
        click(share, R.id.activity_mine_share_btn);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share button wraps a send intent in a chooser. The shared text travels in the inner
        // intent's EXTRA_TEXT.
        assertEquals("一起守护宝贝", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void baikeListCarriesTokenAndOpensDetail() throws Exception {
        login(MOBILE);
        BaiKeListActivity list = start(BaiKeListActivity.class);
        WebView web = (WebView) list.findViewById(R.id.activity_baike_list_web);
        assertEquals(ServerConfig.serverUrl + "/baike/list.html", shadowOf(web).getLastLoadedUrl());
        // The logged-in user's token goes to the server inside the WebView user agent, prefixed
        // with "android:".
        assertEquals("android:" + DataCache.getCurrentUser().getToken(), web.getSettings().getUserAgentString());
        String article = ServerConfig.serverUrl + "/open/baike/1.html";
        // Simulates the page following a link to an article. The list should hand it to a detail
        // screen, not load it in place.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, article);
        BaikeDetailActivity detail = start(BaikeDetailActivity.class, nextStarted());
        assertEquals(article, shadowOf(detail.webView).getLastLoadedUrl());
    }

    @Test
    public void baikeDetailSendsNoTokenToAnOutsideLink() throws Exception {
        login(MOBILE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaikeDetailActivity.class)
                .putExtra("url", ServerConfig.serverUrl + "/open/baike/1.html");
        BaikeDetailActivity detail = start(BaikeDetailActivity.class, intent);
        String token = "android:" + DataCache.getCurrentUser().getToken();
        assertEquals(token, detail.webView.getSettings().getUserAgentString());
        // A link outside the server is loaded in the same WebView. The user agent must then stop
        // carrying the token.
        shadowOf(detail.webView).getWebViewClient().shouldOverrideUrlLoading(detail.webView, "http://example.com/a.html");
        assertEquals("http://example.com/a.html", shadowOf(detail.webView).getLastLoadedUrl());
        assertNotEquals(token, detail.webView.getSettings().getUserAgentString());
    }
}
