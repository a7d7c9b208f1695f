/*
 * Robolectric tests that fill in the help and lead forms, open the detail screens, and then check
 * what the server lists. Each test seeds data the way a second client would, through call with a
 * token, and then logs the app in. Child screens that a form starts for a result are run by relay,
 * which acts on the child and passes its result code and intent back to the form. answerPhoto
 * skips the picture dialog and answers the form's photo request directly. Assertions then read the
 * server's open list, so they check what was actually stored rather than what the screen shows.
 */
package com.dorrario.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.search.core.PoiInfo;
import com.dorrario.R;
import com.dorrario.common.config.ServerConfig;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.ui.widget.view.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Publishing a help and a lead, viewing and closing them, the urgent screen. */
@RunWith(RobolectricTestRunner.class)
public class PublishAndBrowseTest extends ScreenTestBase {

    /**
     * Mobiles of two separate accounts; token creates each account on the server the first time it
     * is used.
     */
    private static final String OWNER = "13800000001";
    private static final String OTHER = "13800000002";

    /** A baby of OWNER's account on the server; returns its id. */
    private static String babyOnServer(String name) throws Exception {
        // Posts the baby form with OWNER's token and returns the id field from the envelope's data
        // object.
        return ((JSONObject) call("POST", "/api/baby", token(OWNER),
                "name=" + name + "&nick=" + name + "&sex=男&birthDay=1420041600000&birthPlace=上海市")).getString("id");
    }

    /**
     * An urgent help of OWNER for a new baby, published as another client would: about 0.8 km east
     * of the device's default location, with x the longitude as the app sends it.
     */
    private static HelpInfo helpOnServer() throws Exception {
        // The help's x differs from the device's 116.404 by 0.0094 degrees. At latitude 39.915
        // that is 0.0094 × 111.32 km × cos 39.915° ≈ 0.80 km, which the distance check in
        // ownerEditsDescription relies on.
        Object help = call("POST", "/api/help", token(OWNER), "babyId=" + babyOnServer("豆豆") + "&height=100&weight=0"
                + "&description=红衣服&lostTime=" + System.currentTimeMillis() + "&lostPlace=人民广场&x=116.4134&y=39.915");
        // Converted to HelpInfo because BrowseHelpInfoActivity receives the record as that type
        // through HELP_INFO_EXTRA.
        return JSON.toJavaObject((JSONObject) help, HelpInfo.class);
    }

    /** The open urgent helps ("h=1") or the leads that the server lists. */
    private static JSONArray listed(String kind) throws Exception {
        // Only the data array is returned. Every test starts a fresh server, so index 0 is the
        // record the test itself created.
        return ((JSONObject) call("GET", "/open/list/" + kind + "?h=1&p=0&ps=10", null, null)).getJSONArray("data");
    }

    /**
     * Lets the lambdas in relay throw checked exceptions, which Consumer would not allow.
     */
    interface Act<T> {
        void on(T screen) throws Exception;
    }

    /** Runs the screen that caller started for a result, acted on by act, and hands its result back. */
    private static <T extends Activity> void relay(Activity caller, Class<T> type, Act<T> act) throws Exception {
        // Takes the form's next pending request for a result and fails if it targets a different
        // screen, so the calls to relay must follow the order in which the form starts its
        // children.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), request.getComponent().getClassName());
        // The child is built from the caller's own intent, so it sees the same extras the form
        // passed to it.
        T screen = start(type, request);
        act.on(screen);
        // The child must have finished by itself after act, meaning its confirm button set a
        // result and closed it.
        assertTrue(screen.isFinishing());
        // Hands the child's result code and intent to the caller's onActivityResult, as the
        // platform would when the child closes.
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Answers the request that caller started last with a photo, as DialogToTakePicActivity does. */
    private static void answerPhoto(Activity caller) throws Exception {
        // The form only needs a file path to exist, so four bytes that begin like a PNG header are
        // enough.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(DialogToTakePicActivity.class.getName(), request.getComponent().getClassName());
        // Answers with RESULT_OK and the path under imagePath, without running the dialog at all,
        // unlike pickCropped in the base class.
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("imagePath", file.getPath()));
    }

    /**
     * setText triggers the EditText's text watchers, which is why the character counter in the
     * describe screen updates.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void publishedHelpIsListedWithItsValues() throws Exception {
        // Two babies are created so the chooser list has two rows; picking position 1 must give
        // the second baby, 乐乐.
        babyOnServer("豆豆");
        babyOnServer("乐乐");
        login(OWNER);
        PublicHelpInfoActivity form = start(PublicHelpInfoActivity.class);
        GridView grid = (GridView) form.findViewById(R.id.activity_public_help_info_gridView);
        // A count of 1 means only the add-photo slot is present. It appears once the form has
        // loaded the account's babies.
        waitFor(() -> grid.getAdapter().getCount() == 1);

        click(form, R.id.activity_public_help_info_baby);
        relay(form, PublicChoseBabyActivity.class, chose -> {
            ListView babies = (ListView) chose.findViewById(R.id.activity_public_help_info_chose_baby);
            babies.performItemClick(null, 1, 0);
        });
        // Position 0 is the add-photo slot, so clicking it starts the photo request that
        // answerPhoto answers.
        grid.performItemClick(null, 0, 0);
        answerPhoto(form);
        click(form, R.id.activity_public_help_info_describe_layout);
        relay(form, PublicHelpInfoChangeDescribeActivity.class, describe -> {
            type(describe, R.id.activity_public_help_info_change_edittext, "红衣服");
            // Three typed characters against a limit of 300.
            assertEquals("3 / 300", ((TextView) describe.findViewById(R.id.activity_public_help_info_text_number)).getText().toString());
            click(describe, R.id.right_title_layout);
        });
        click(form, R.id.activity_public_help_info_lost_time_layout);
        // The lost time is confirmed unchanged; only the fact that the screen returns a result
        // matters here.
        relay(form, PublicHelpInfoCommonChangeActivity.class, time -> click(time, R.id.right_title_layout));
        click(form, R.id.activity_public_help_info_height_layout);
        relay(form, PublicHelpInfoCommonChangeActivity.class, height -> {
            type(height, R.id.activity_public_help_info_common_et, "120");
            click(height, R.id.right_title_layout);
        });
        click(form, R.id.activity_public_help_info_weight_layout);
        relay(form, PublicHelpInfoCommonChangeActivity.class, weight -> {
            type(weight, R.id.activity_public_help_info_common_et, "20");
            click(weight, R.id.right_title_layout);
        });
        click(form, R.id.activity_public_help_info_lost_place_layout);
        relay(form, PublicHelpInfoLostLocationActivity.class, place -> {
            ListView places = (ListView) place.findViewById(R.id.activity_public_help_info_location_listview);
            // The place list first shows a single nearby entry; typing a search replaces it with a
            // single result for 天安门.
            waitFor(() -> places.getAdapter().getCount() == 1);
            type(place, R.id.activity_public_help_info_location_search, "天安门");
            waitFor(() -> places.getAdapter().getCount() == 1
                    && ((PoiInfo) places.getAdapter().getItem(0)).name.equals("天安门"));
            click(place, R.id.right_title_layout);
        });
        click(form, R.id.activity_public_help_info_public);
        // The form finishes only after the server accepts the help, so the listing below can be
        // read right away.
        waitFor(form::isFinishing);

        JSONObject help = listed("help").getJSONObject(0);
        assertEquals("乐乐", help.getJSONObject("babyInfo").getString("name"));
        assertEquals("红衣服", help.getString("description"));
        assertEquals(120, help.getIntValue("height"));
        assertEquals(20, help.getIntValue("weight"));
        assertEquals("天安门", help.getString("lostPlace"));
        // The stored x must equal 116.404 within 1e-9.
        assertEquals(116.404, help.getDoubleValue("x"), 1e-9);
        // Only the picked photo is uploaded; the add-photo slot is not counted.
        assertEquals(1, help.getJSONArray("photoList").size());
    }

    @Test
    public void helpFormCreatesTheFirstBabyOnTheServer() throws Exception {
        // OWNER has no baby yet, so the form shows the fields for entering a new baby instead of
        // the chooser.
        login(OWNER);
        PublicHelpInfoActivity form = start(PublicHelpInfoActivity.class);
        click(form, R.id.activity_public_help_info_head);
        answerPhoto(form);
        type(form, R.id.activity_public_help_info_baby_name, "乐乐");
        type(form, R.id.activity_public_help_info_baby_nickname, "乐");
        click(form, R.id.activity_public_help_info_baby_sex_layout);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.checked_baby_info_choice_female).performClick();
        click(form, R.id.activity_public_help_info_baby_birthday_layout);
        // The birthday's done button is looked up in the content view taken from the sex popup.
        popup.findViewById(R.id.checked_baby_info_done).performClick();
        click(form, R.id.activity_public_help_info_baby_birthplace_layout);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pick_place_done).performClick();
        // Clicking the baby entry creates the baby on the server. The photo grid then appears with
        // its single add-photo slot.
        click(form, R.id.activity_public_help_info_baby);
        GridView grid = (GridView) form.findViewById(R.id.activity_public_help_info_gridView);
        waitFor(() -> grid.getAdapter().getCount() == 1);

        // Logging in again with code 1 returns the account, including its babies, so the
        // server-side record can be read.
        JSONObject baby = ((JSONObject) call("PUT", "/open/user", null, "mobile=" + OWNER + "&code=1"))
                .getJSONArray("babies").getJSONObject(0);
        assertEquals("乐乐", baby.getString("name"));
        assertEquals("女", baby.getString("sex"));
    }

    @Test
    public void helpWhosePhotoWasDeletedIsRefused() throws Exception {
        babyOnServer("豆豆");
        login(OWNER);
        PublicHelpInfoActivity form = start(PublicHelpInfoActivity.class);
        GridView grid = (GridView) form.findViewById(R.id.activity_public_help_info_gridView);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        answerPhoto(form);
        // Two cells: the picked photo plus the add-photo slot.
        assertEquals(2, grid.getAdapter().getCount());
        // Position 0 now holds the photo, so the click opens the delete dialog instead of the
        // photo request.
        grid.performItemClick(null, 0, 0);
        relay(form, DialogToDeletePicActivity.class, delete -> click(delete, R.id.btn_delete_pictures));
        assertEquals(1, grid.getAdapter().getCount());

        click(form, R.id.activity_public_help_info_public);
        // The toast states that no photo was selected and asks for at least one; publishing is
        // refused and nothing reaches the server.
        assertEquals("没有选择照片，请选择至少一张", toast(form));
        assertFalse(form.isFinishing());
        assertTrue(listed("help").isEmpty());
    }

    @Test
    public void publishedLeadKeepsSexAgeHeightAndPlace() throws Exception {
        login(OWNER);
        PublicClueInfoActivity form = start(PublicClueInfoActivity.class);
        ((GridView) form.findViewById(R.id.activity_public_clue_info_gridView)).performItemClick(null, 0, 0);
        answerPhoto(form);
        click(form, R.id.activity_public_clue_info_sex_layout);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) popup.findViewById(R.id.popup_public_clue_numberpicker1)).setValue(1);
        popup.findViewById(R.id.popup_public_clue_done).performClick();
        click(form, R.id.activity_public_clue_info_age_layout);
        ((NumberPicker) popup.findViewById(R.id.popup_public_clue_numberpicker2)).setValue(3);
        popup.findViewById(R.id.popup_public_clue_done).performClick();
        click(form, R.id.activity_public_clue_info_height_layout);
        relay(form, PublicHelpInfoCommonChangeActivity.class, height -> {
            type(height, R.id.activity_public_help_info_common_et, "95");
            click(height, R.id.right_title_layout);
        });
        click(form, R.id.activity_public_clue_info_public);
        waitFor(form::isFinishing);

        JSONObject lead = listed("lead").getJSONObject(0);
        assertEquals("男", lead.getString("sex"));
        assertEquals(3, lead.getIntValue("age"));
        assertEquals(95, lead.getIntValue("height"));
        // No place was picked, so the lead keeps the device's own location of 116.404, 39.915.
        assertEquals(116.404, lead.getDoubleValue("x"), 1e-9);
        assertEquals(39.915, lead.getDoubleValue("y"), 1e-9);
    }

    @Test
    public void leadFormKeepsItsAddPhotoSlotWhenPublishingFails() throws Exception {
        login(OWNER);
        PublicClueInfoActivity form = start(PublicClueInfoActivity.class);
        GridView photos = (GridView) form.findViewById(R.id.activity_public_clue_info_gridView);
        photos.performItemClick(null, 0, 0);
        answerPhoto(form);
        click(form, R.id.activity_public_clue_info_sex_layout);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Done is pressed without changing the pickers, so their default values are kept.
        popup.findViewById(R.id.popup_public_clue_done).performClick();
        click(form, R.id.activity_public_clue_info_age_layout);
        popup.findViewById(R.id.popup_public_clue_done).performClick();
        // Nothing listens on port 1, so the publish request fails. startServer sets the URL again
        // before the next test.
        ServerConfig.serverUrl = "http://127.0.0.1:1";
        click(form, R.id.activity_public_clue_info_public);
        // The error is reported through a toast. The form must stay open, and the add-photo slot
        // must remain next to the photo, giving 2 cells.
        waitFor(() -> !toast(form).isEmpty());

        assertFalse(form.isFinishing());
        assertEquals(2, photos.getAdapter().getCount());
    }

    @Test
    public void leadFormIsDiscardedAfterConfirmation() throws Exception {
        login(OWNER);
        PublicClueInfoActivity form = start(PublicClueInfoActivity.class);
        // The back button in the title bar asks for confirmation first, so the form stays open
        // until the dialog is confirmed.
        click(form, R.id.left_title_layout);
        assertFalse(form.isFinishing());
        confirmDialog();
        assertTrue(form.isFinishing());
    }

    @Test
    public void ownerEditsDescriptionAndClosedHelpLeavesTheList() throws Exception {
        HelpInfo help = helpOnServer();
        login(OWNER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseHelpInfoActivity.class)
                .putExtra(BrowseHelpInfoActivity.HELP_INFO_EXTRA, help);
        BrowseHelpInfoActivity page = start(BrowseHelpInfoActivity.class, intent);
        // The title combines a fixed prefix with the baby's name from the help record.
        assertEquals("寻找豆豆", ((TextView) page.findViewById(R.id.center_title)).getText().toString());
        TextView distance = (TextView) page.findViewById(R.id.activity_browse_lost_baby_info_already_lost_distance);
        // Matches three-digit metres starting with 8, which fits the roughly 0.80 km offset set by
        // helpOnServer.
        waitFor(() -> distance.getText().toString().matches("8\\d\\dm"));

        click(page, R.id.activity_browse_lost_baby_info_description_edit);
        relay(page, PublicHelpInfoChangeDescribeActivity.class, describe -> {
            type(describe, R.id.activity_public_help_info_change_edittext, "蓝衣服");
            click(describe, R.id.right_title_layout);
        });
        TextView description = (TextView) page.findViewById(R.id.activity_browse_lost_baby_info_left_message);
        waitFor(() -> description.getText().toString().equals("蓝衣服"));
        // The edit is checked on the server as well as on screen.
        assertEquals("蓝衣服", listed("help").getJSONObject(0).getString("description"));
        click(page, R.id.activity_browse_lost_baby_remove_this);
        confirmDialog();
        TextView remove = (TextView) page.findViewById(R.id.activity_browse_lost_baby_remove_this);
        // The remove button's text changes once the server has closed the help; the open list is
        // then empty.
        waitFor(() -> remove.getText().toString().equals("已撤销"));
        assertTrue(listed("help").isEmpty());
    }

    @Test
    public void otherUserAttendsAndOpensChatWithOwner() throws Exception {
        HelpInfo help = helpOnServer();
        login(OTHER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseHelpInfoActivity.class)
                .putExtra(BrowseHelpInfoActivity.HELP_INFO_EXTRA, help);
        BrowseHelpInfoActivity page = start(BrowseHelpInfoActivity.class, intent);

        // The viewer is not the owner, so this button both registers the attention on the server
        // and opens a chat with the owner.
        click(page, R.id.activity_browse_lost_baby_provide_help);
        Intent chat = waitForStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen is started with from set to 1; 0 is the fallback if the extra is
        // missing.
        assertEquals(1, chat.getIntExtra("from", 0));
        // BooleanSupplier cannot throw checked exceptions, so failures from listed are wrapped.
        // The count reaches 1 once the attention is stored.
        waitFor(() -> {
            try {
                return listed("help").getJSONObject(0).getIntValue("count") == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void detailWithoutItsRecordCloses() {
        // A HelpInfo with no fields set, or the lead type with no lead extra, makes the screen
        // finish immediately.
        Intent help = new Intent(RuntimeEnvironment.getApplication(), BrowseHelpInfoActivity.class)
                .putExtra(BrowseHelpInfoActivity.HELP_INFO_EXTRA, new HelpInfo());
        assertTrue(start(BrowseHelpInfoActivity.class, help).isFinishing());
        Intent lead = new Intent(RuntimeEnvironment.getApplication(), BrowseHelpInfoActivity.class)
                .putExtra(BrowseHelpInfoActivity.INFO_TYPE_EXTRA, BrowseHelpInfoActivity.TYPE_LEAD);
        assertTrue(start(BrowseHelpInfoActivity.class, lead).isFinishing());
    }

    @Test
    public void ownerEditsLeadAndSeesPhotosPlaceAndShare() throws Exception {
        // The lead is posted with one photo path as file0, so the detail screen shows a single
        // photo.
        Object lead = call("POST", "/api/lead", token(OWNER), "sex=女&age=3&height=90&weight=0&description=在公园"
                + "&happenTime=" + System.currentTimeMillis() + "&address=人民公园&x=121.47&y=31.23&file0=/files/a.png");
        login(OWNER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseHelpInfoActivity.class)
                .putExtra(BrowseHelpInfoActivity.INFO_TYPE_EXTRA, BrowseHelpInfoActivity.TYPE_LEAD)
                .putExtra(BrowseHelpInfoActivity.LEAD_INFO_EXTRA, JSON.toJavaObject((JSONObject) lead, LeadInfo.class));
        BrowseHelpInfoActivity page = start(BrowseHelpInfoActivity.class, intent);
        // The age of 3 is shown with a unit suffix.
        assertEquals("3 岁", ((TextView) page.findViewById(R.id.activity_browse_clue_baby_age)).getText().toString());
        assertEquals("人民公园", ((TextView) page.findViewById(R.id.activity_browse_clue_info_lost_place)).getText().toString());

        click(page, R.id.activity_browse_clue_baby_info_description_edit);
        relay(page, PublicHelpInfoChangeDescribeActivity.class, describe -> {
            type(describe, R.id.activity_public_help_info_change_edittext, "在车站");
            click(describe, R.id.right_title_layout);
        });
        TextView description = (TextView) page.findViewById(R.id.activity_browse_clue_info_left_message);
        waitFor(() -> description.getText().toString().equals("在车站"));
        assertEquals("在车站", listed("lead").getJSONObject(0).getString("description"));

        ViewPager photos = (ViewPager) page.findViewById(R.id.activity_browse_lost_baby_info_viewpager);
        // The first page's small image opens the picture browser. It is then started from that
        // intent to check that it shows exactly one picture.
        photos.getChildAt(0).findViewById(R.id.adapter_browse_small_image).performClick();
        BrowseBrowserPictureActivity pictures = start(BrowseBrowserPictureActivity.class, nextStarted());
        assertEquals(1, ((ViewPager) pictures.findViewById(R.id.browse_browser_viewpager)).getAdapter().getCount());

        click(page, R.id.activity_browse_clue_info_location);
        Intent map = nextStarted();
        assertEquals(GroupChatBaiduMapDisplayActivity.class.getName(), map.getComponent().getClassName());
        // The lead's y, 31.23, is passed to the map screen as latitude; the map screen is then
        // started to check that it accepts that intent.
        assertEquals(31.23, map.getDoubleExtra("latitude", 0), 1e-9);
        start(GroupChatBaiduMapDisplayActivity.class, map);

        click(page, R.id.right_title_layout);
        // The title's right button shares the lead through a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    @Test
    public void urgentScreenCountsPeopleUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicUrgentInfoActivity.class)
                .putExtra(PublicUrgentInfoActivity.KEY_URGENT_COUNT, 0);
        PublicUrgentInfoActivity urgent = start(PublicUrgentInfoActivity.class, intent);
        TextView count = (TextView) urgent.findViewById(R.id.activity_public_urgent_info_people_number);
        waitFor(() -> Integer.parseInt(count.getText().toString()) > 0);
    }
}
