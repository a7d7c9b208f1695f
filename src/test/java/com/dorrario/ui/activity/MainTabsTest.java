/*
 * Robolectric tests cover MainActivity's tabs and the screens they lead to: the urgent, long-term
 * and lead browse lists, the publish tab's login gate, the thanks letter, the browse filter,
 * paging, the mine tab's rows, and the encyclopedia list and detail. Data is first put on the test
 * server through call as OWNER (babies, helps, leads), or loaded into ReplacementServer for
 * articles. Then the screen is started and waitFor polls until the list's data row count matches.
 * Results of started activities are delivered by hand with receiveResult.
 */
package com.dorrario.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.R;
import com.dorrario.data.bean.BaikeInfo;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.ui.widget.view.NumberPicker;
import com.dorrario.ui.widget.view.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ReplacementServer;

/** MainActivity's tabs, the browse lists and their filter, the encyclopedia. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends ScreenTestBase {

    private static final String OWNER = "13800000001";
    /**
     * One hour in milliseconds, used to place lost times in the past.
     */
    private static final long HOUR = 3600000L;

    /** Publishes helps for a new baby of OWNER, one per height, each lost at the given time. */
    private static void helpsOnServer(long lostTime, int... heights) throws Exception {
        // Each call creates a new baby, so helps from separate calls belong to different babies.
        // One help is posted per height, so (t, 80, 120) posts two helps.
        String token = token(OWNER);
        String baby = ((JSONObject) call("POST", "/api/baby", token,
                "name=豆豆&nick=豆豆&sex=男&birthDay=1420041600000&birthPlace=上海市")).getString("id");
        for (int height : heights) {
            call("POST", "/api/help", token, "babyId=" + baby + "&height=" + height + "&weight=0&description=红衣服"
                    + "&lostTime=" + lostTime + "&lostPlace=人民广场&x=121.47&y=31.23");
        }
    }

    /** The shown list below root, or null. */
    private static ListView shownList(View view) {
        // Depth-first search that returns the first ListView that is shown, meaning visible along
        // with all its ancestors. Children are searched in layout order.
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = shownList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int rows(ListView list) {
        // The adapter count includes header and footer views, so both are subtracted. For example,
        // 12 positions with one header and one footer give 10 data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static RefreshListView urgentList(Activity main) {
        return (RefreshListView) main.findViewById(R.id.fragment_browse_urgent_help_listview);
    }

    private static void leadOnServer() throws Exception {
        // The lead happens now, so it appears in the lead list straight away.
        call("POST", "/api/lead", token(OWNER), "sex=男&age=3&height=100&weight=20&description=d&happenTime="
                + System.currentTimeMillis() + "&address=人民广场&x=121.47&y=31.23");
    }

    @Test
    public void browseTabsListUrgentLongTermAndLeadsAndOpenOne() throws Exception {
        // One help lost now and one lost 48 hours ago. The height checks show the urgent list
        // holds only the first and the long-term list only the second.
        helpsOnServer(System.currentTimeMillis(), 100);
        helpsOnServer(System.currentTimeMillis() - 48 * HOUR, 110);
        leadOnServer();
        MainActivity main = start(MainActivity.class);
        ListView urgent = urgentList(main);
        waitFor(() -> rows(urgent) == 1);
        // Offset by the header count so the first data row is clicked.
        urgent.performItemClick(null, urgent.getHeaderViewsCount(), 0);
        Intent detail = nextStarted();
        assertEquals(BrowseHelpInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(100, ((HelpInfo) detail.getSerializableExtra("babyHelpInfo")).getHeight());

        click(main, R.id.fragment_browse_long_term);
        ListView longTerm = (ListView) main.findViewById(R.id.fragment_browse_long_help_listview);
        waitFor(() -> rows(longTerm) == 1 && ((HelpInfo) longTerm.getAdapter().getItem(longTerm.getHeaderViewsCount())).getHeight() == 110);
        click(main, R.id.fragment_browse_defend);
        ListView leads = (ListView) main.findViewById(R.id.fragment_browse_clue_listview);
        waitFor(() -> rows(leads) == 1);
    }

    @Test
    public void publishTabAsksForLoginThenOpensPublishing() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rl_indicator_two);
        // Without a login, the publish tab starts LoginActivity for a result and the main screen
        // stays on tab 0.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, main.getCurrentIndex());

        // An OK result from login moves the main screen to tab 1.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        assertEquals(1, main.getCurrentIndex());
        click(main, R.id.fragment_public_help);
        assertEquals(PublicHelpInfoActivity.class.getName(), nextStartedClass());
        click(main, R.id.fragment_public_clue);
        assertEquals(PublicClueInfoActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void thanksLetterShowsOnceAndCloses() throws Exception {
        // Clicking the thanks letter hides it. A second MainActivity no longer finds the view, so
        // the letter shows only once across activities.
        View letter = start(MainActivity.class).findViewById(R.id.viewstub_thanks_letter_layout);
        letter.performClick();
        assertEquals(View.GONE, letter.getVisibility());
        assertNull(start(MainActivity.class).findViewById(R.id.viewstub_thanks_letter_layout));
    }

    /** Opens the filter's picker for field, sets its first wheel when value > 0, and takes it. */
    private static void pick(BrowseFilterActivity filter, int field, int value) {
        // The picker shows in a popup window. A value of 0 or less leaves the wheel as it opened,
        // so done takes its initial value.
        click(filter, field);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (value > 0) {
            ((NumberPicker) popup.findViewById(R.id.browse_time_picker_choice_hour)).setValue(value);
        }
        popup.findViewById(R.id.browse_time_picker_done).performClick();
    }

    @Test
    public void filterScreenResetsAndReturnsItsValues() throws Exception {
        BrowseFilterActivity filter = start(BrowseFilterActivity.class);
        EditText keyword = (EditText) filter.findViewById(R.id.popup_browse_sort_key_word);
        keyword.setText("蓝");
        pick(filter, R.id.fragment_browse_lost_age_from, 3);
        // The header button resets the form, emptying both the keyword and the age-from text.
        click(filter, R.id.right_title_layout);
        assertEquals("", keyword.getText().toString());
        assertEquals("", ((TextView) filter.findViewById(R.id.fragment_browse_lost_age_from)).getText().toString());

        keyword.setText("红");
        click(filter, R.id.fragment_browse_female_radiobutton);
        // Lost-time-to is taken at the wheel's initial value, which still gives a positive time in
        // the result.
        pick(filter, R.id.fragment_browse_lost_time_to, 0);
        pick(filter, R.id.fragment_browse_lost_height_to, 100);
        click(filter, R.id.fragment_browse_sort_ok);

        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("红", result.getStringExtra("keyWordStr"));
        assertEquals("女", result.getStringExtra("sortSexStr"));
        assertEquals(100, result.getIntExtra("heightToInt", 0));
        assertTrue(result.getLongExtra("lostTimeToLong", -1) > 0);
        // Age-from was reset and not picked again, so it comes back as -1.
        assertEquals(-1, result.getIntExtra("ageFromInt", 0));
    }

    @Test
    public void higherFromHeightClearsTheToHeight() throws Exception {
        BrowseFilterActivity filter = start(BrowseFilterActivity.class);
        // Height-to is set to 100 first, then height-from is set to 120 and incremented once to
        // 121. A from above the to clears the to, which comes back as -1.
        pick(filter, R.id.fragment_browse_lost_height_to, 100);
        click(filter, R.id.fragment_browse_lost_height_from);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        NumberPicker wheel = (NumberPicker) popup.findViewById(R.id.browse_time_picker_choice_hour);
        wheel.setValue(120);
        wheel.findViewById(R.id.np__increment).performClick();
        popup.findViewById(R.id.browse_time_picker_done).performClick();
        click(filter, R.id.fragment_browse_sort_ok);

        Intent result = shadowOf(filter).getResultIntent();
        assertEquals(121, result.getIntExtra("heightFromInt", 0));
        assertEquals(-1, result.getIntExtra("heightToInt", 0));
    }

    @Test
    public void filterValuesReachTheRequest() throws Exception {
        long now = System.currentTimeMillis();
        // Two helps 3 hours old with heights 80 and 120, plus one new help of height 80, give
        // three rows before filtering.
        helpsOnServer(now - 3 * HOUR, 80, 120);
        helpsOnServer(now, 80);
        MainActivity main = start(MainActivity.class);
        ListView list = urgentList(main);
        waitFor(() -> rows(list) == 3);

        click(main, R.id.fragment_browse_chose);
        Intent filter = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BrowseFilterActivity.class.getName(), filter.getComponent().getClassName());
        // Height up to 100 drops the 120 help, and lost time up to one hour ago drops the new one,
        // leaving one row.
        shadowOf(main).receiveResult(filter, Activity.RESULT_OK,
                new Intent().putExtra("heightToInt", 100).putExtra("lostTimeToLong", now - HOUR));
        waitFor(() -> rows(list) == 1);
    }

    @Test
    public void nextPageKeepsTheTimeOfTheFirstAnswer() throws Exception {
        long now = System.currentTimeMillis();
        // Eleven helps give a first page of ten rows.
        helpsOnServer(now, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100);
        MainActivity main = start(MainActivity.class);
        RefreshListView list = urgentList(main);
        waitFor(() -> rows(list) == 10);

        // The sleep makes the next help newer than the first answer. After the next page there are
        // 11 rows, not 12, so the new help is left out and the page request keeps the first
        // answer's time.
        Thread.sleep(5);
        helpsOnServer(now, 150);
        // The user scrolls to the end, which offers the footer, and taps it.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.onScroll(list, 5, 6, 12);
        // The footer is the adapter's last position; its view is built and clicked to load the
        // next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(() -> rows(list) == 11);
    }

    @Test
    public void filterKeywordHoldsForTheNextPage() throws Exception {
        long now = System.currentTimeMillis();
        String token = token(OWNER);
        String baby = ((JSONObject) call("POST", "/api/baby", token,
                "name=豆豆&nick=豆豆&sex=男&birthDay=1420041600000&birthPlace=上海市")).getString("id");
        for (int i = 0; i < 10; i++) {
            call("POST", "/api/help", token, "babyId=" + baby + "&height=100&weight=0&description=蓝衣服"
                    + "&lostTime=" + now + "&lostPlace=人民广场&x=121.47&y=31.23");
        }
        // Ten blue helps, then eleven red ones after a 5 ms sleep. After filtering on 红, the next
        // page must bring exactly one more row, 11 in all. Losing the keyword would instead let
        // blue helps fill the next page.
        Thread.sleep(5);
        helpsOnServer(now, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100);
        MainActivity main = start(MainActivity.class);
        RefreshListView list = urgentList(main);
        waitFor(() -> rows(list) == 10);

        click(main, R.id.fragment_browse_chose);
        Intent filter = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("keyWordStr", "红"));
        waitFor(() -> rows(list) == 10);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.onScroll(list, 5, 6, 12);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(() -> rows(list) == 11);
    }

    @Test
    public void mineRowsOpenTheirScreens() throws Exception {
        login(OWNER);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rl_indicator_five);
        // Parallel arrays: the row at each index must start the screen at the same index.
        int[] rows = {R.id.fragment_mine_user_info_layout, R.id.fragment_mine_baby_info_layout,
                R.id.fragment_mine_public_layout, R.id.fragment_mine_clear_cache_layout, R.id.fragment_mine_about_layout,
                R.id.fragment_mine_cyclopedia_layout, R.id.fragment_mine_cyclopedia_collect_layout};
        Class<?>[] screens = {MineEditUserInfoActivity.class, MineBabyInfoListActivity.class, MinePublicInfoActivity.class,
                MineJoinedInfoActivity.class, MineAboutDorrario.class, CyclopediaListActivity.class, MineCollectedActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), nextStartedClass());
        }
        View mine = main.findViewById(R.id.fragment_mine_user_info_layout);
        // Walks up from the user-info row until an ancestor holds the title bar's right button,
        // which must open MineSetActivity.
        while (mine.findViewById(R.id.right_title_layout) == null) {
            mine = (View) mine.getParent();
        }
        mine.findViewById(R.id.right_title_layout).performClick();
        assertEquals(MineSetActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void commonFragmentActivityListsLeadsByType() throws Exception {
        leadOnServer();
        // A fragment_type of 2 makes CommonFragmentActivity host the lead list, as the clue list
        // found below shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragment_type", 2);
        CommonFragmentActivity activity = start(CommonFragmentActivity.class, intent);
        ListView list = (ListView) activity.findViewById(R.id.fragment_browse_clue_listview);
        waitFor(() -> rows(list) == 1);
    }

    /** Five articles of each of the five kinds (a banner of four and one row), titled by kind. */
    private static void loadBaike() {
        // Builds a JSON array of 25 articles, five for each type 0 to 4, each titled t followed by
        // its type. A comma is added only before entries after the first.
        StringBuilder list = new StringBuilder();
        for (int type = 0; type < 5; type++) {
            for (int i = 0; i < 5; i++) {
                list.append(list.length() == 0 ? "" : ",").append("{\"type\":\"").append(type)
                        .append("\",\"title\":\"t").append(type).append("\",\"shortMsg\":\"s\",\"content\":\"c\"}");
            }
        }
        ReplacementServer.load(JSON.parseObject("{\"baike\":[" + list + "]}"));
    }

    private static boolean shows(View root, String title) {
        // True only when a list is shown and its first data row has the given title, so each tab
        // is told apart by the kind it lists.
        ListView list = shownList(root);
        return list != null && rows(list) > 0
                && ((BaikeInfo) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle().equals(title);
    }

    @Test
    public void eachCyclopediaTabShowsItsOwnList() throws Exception {
        loadBaike();
        CyclopediaListActivity activity = start(CyclopediaListActivity.class);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> shows(root, "t0"));
        click(activity, R.id.activity_cyclopedia_list_walk);
        waitFor(() -> shows(root, "t1"));
        click(activity, R.id.activity_cyclopedia_list_food);
        waitFor(() -> shows(root, "t2"));
        // The detail opened from position 2 must carry an article of kind 2, the tab last chosen.
        shownList(root).performItemClick(null, 2, 0);
        Intent detail = nextStarted();
        assertEquals(CyclopediaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("t2", ((BaikeInfo) detail.getSerializableExtra("baike_info")).getTitle());
    }

    /** The first article of kind 0 as the server shows it to token's user. */
    private static JSONObject firstArticle(String token) throws Exception {
        // Reads page 0 of kind 0 with the given token, so favored and collected reflect that user.
        return ((JSONObject) call("GET", "/open/baike?type=0&p=0&ps=10", token, null)).getJSONArray("data").getJSONObject(0);
    }

    /** Opens the detail's menu and presses its button number n (1 to 5). */
    private static void menu(CyclopediaDetailActivity detail, int n) {
        click(detail, R.id.right_title_layout);
        int[] buttons = {R.id.popup_right_top_btn_layout1, R.id.popup_right_top_btn_layout2, R.id.popup_right_top_btn_layout3,
                R.id.popup_right_top_btn_layout4, R.id.popup_right_top_btn_layout5};
        // The menu's buttons are numbered from 1, so n − 1 indexes the id array.
        detail.popup.getContentView().findViewById(buttons[n - 1]).performClick();
    }

    @Test
    public void detailTogglesFavorAndCollectOnServerSizesTextAndShares() throws Exception {
        loadBaike();
        String token = token(OWNER);
        login(OWNER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CyclopediaDetailActivity.class)
                .putExtra("baike_info", JSON.toJavaObject(firstArticle(token), BaikeInfo.class));
        CyclopediaDetailActivity detail = start(CyclopediaDetailActivity.class, intent);
        // Button 1 toggles favor and button 2 toggles collect. Both waits poll the local info, and
        // then the server's copy must agree.
        menu(detail, 1);
        waitFor(() -> detail.info.isFavored());
        menu(detail, 2);
        waitFor(() -> detail.info.isCollected());
        assertTrue(firstArticle(token).getBooleanValue("favored"));
        assertTrue(firstArticle(token).getBooleanValue("collected"));

        // Button 5 sets the text zoom to 130. A freshly started detail also opens at 130, so the
        // size is kept between screens.
        menu(detail, 5);
        assertEquals(130, detail.webSettings.getTextZoom());
        assertEquals(130, start(CyclopediaDetailActivity.class, intent).webSettings.getTextZoom());
        // The second title button shares through a chooser Intent.
        click(detail, R.id.right_second_title_layout);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }
}
