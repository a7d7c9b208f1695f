/*
 * Runs the growth-record screens end to end against the app's server through ScreenTestBase. A
 * user whose server account holds babies is created and logged in. Records are posted from the
 * form or through the picture flow, and then read back with GET /api/sign. Every test sets
 * dorrario.location and dorrario.address before it and clears them after, so the location screens
 * get a fixed place. tapPhoto plays the part of the photo picker or the delete dialog by answering
 * the started activity while the form is paused, and picture writes a 64x64 PNG into the cache dir
 * to serve as a photo.
 */
package com.dorrario.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.R;
import com.dorrario.data.api.BabyApi;
import com.dorrario.data.api.SignApi;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.bean.SignInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.callback.Callback;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.widget.view.fancyCoverFlow.FancyCoverFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Growth records of a baby: the record form, the photo flow, the list, the photo browsers. */
@RunWith(RobolectricTestRunner.class)
public class CheckedScreensTest extends ScreenTestBase {

    /**
     * Mobile number of the account that every test here uses.
     */
    private static final String MOBILE = "13900000002";

    @Before
    public void setLocation() {
        // The location is latitude then longitude; the address is the text the location screens
        // are expected to show.
        System.setProperty("dorrario.location", "31.23,121.47");
        System.setProperty("dorrario.address", "上海市黄浦区");
    }

    @After
    public void clearLocation() {
        System.clearProperty("dorrario.location");
        System.clearProperty("dorrario.address");
    }

    /** Logs in as a user whose server account holds the named babies (with avatars); returns their ids. */
    private String[] loginWithBabies(String... names) throws Exception {
        // The babies are created with a token before login, so they already exist on the server
        // when the app logs in.
        String token = token(MOBILE);
        String[] ids = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each baby gets an avatar path, and its id is read from the server's answer.
            ids[i] = ((JSONObject) call("POST", "/api/baby", token, "name=" + names[i] + "&sex=男&birthDay=1420041600000&avatar=/files/head.png")).getString("id");
        }
        login(MOBILE);
        return ids;
    }

    private static JSONArray signsOnServer() throws Exception {
        // Uses the current user's token, so it can be called only after login.
        return (JSONArray) call("GET", "/api/sign", DataCache.getCurrentUser().getToken(), null);
    }

    private static String picture() throws Exception {
        // Each call makes a new temp file, so several photos have distinct paths.
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 64 by 64 ARGB bitmap compressed to PNG at quality 100 gives a valid image
            // file.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Taps grid cell position and answers the picker with data, or the delete dialog with its own
     * intent (as it echoes it), coming back through pause and resume as Android does.
     */
    private static Intent tapPhoto(ActivityController<? extends Activity> form, int gridId, int position, Intent data) {
        ((GridView) form.get().findViewById(gridId)).performItemClick(null, position, 0);
        // The tap must have started an activity for a result; that request's intent is read here.
        Intent request = shadowOf(form.get()).getNextStartedActivityForResult().intent;
        // Pausing before receiveResult and resuming afterwards mirrors how Android returns a
        // result to an activity that was in the background.
        form.pause();
        // With no data the request itself is returned, because the delete dialog echoes its own
        // intent.
        shadowOf(form.get()).receiveResult(request, Activity.RESULT_OK, data == null ? request : data);
        form.resume();
        return request;
    }

    @Test
    public void recordIsPostedWithPhotoAndShownLocation() throws Exception {
        String babyId = loginWithBabies("豆豆")[0];
        CommonFragmentActivity host = start(CommonFragmentActivity.class);
        // The header's right button opens the add form, and its intent must carry the baby's id.
        click(host, R.id.right_title_layout);
        Intent add = nextStarted();
        assertEquals(babyId, add.getStringExtra("babyId"));

        ActivityController<CheckedAddCheckInfoActivity> form = Robolectric.buildActivity(CheckedAddCheckInfoActivity.class, add).setup();
        // Idling lets the location reach the form before its location text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("上海市黄浦区", form.get().locationView.getText().toString());
        // Tapping cell 0 opens the picker; the test then checks that the picker was asked to crop
        // and that a head-detection screen follows.
        Intent picker = tapPhoto(form, R.id.activity_checked_add_check_info_gridView, 0, new Intent().putExtra("imagePath", picture()));
        assertTrue(picker.getBooleanExtra("cutPicture", false));
        assertEquals(CheckedDetectHeadActivity.class.getName(), nextStartedClass());
        // Pressing publish-location is what makes the server record showLocation as true.
        click(form.get(), R.id.activity_checked_baby_location_publish);
        form.get().descriptionEdit.setText("第一次走路");
        click(form.get(), R.id.right_title_layout);
        // The form finishes once the post is done, so its finishing is the signal to read the
        // server.
        waitFor(form.get()::isFinishing);
        form.pause().stop().destroy();

        JSONObject sign = signsOnServer().getJSONObject(0);
        assertEquals(babyId, sign.getString("babyId"));
        assertEquals("第一次走路", sign.getString("description"));
        assertEquals("上海市黄浦区", sign.getString("location"));
        assertTrue(sign.getBooleanValue("showLocation"));
        // One photo in the form gives one photo URL on the server.
        assertEquals(1, sign.getJSONArray("photoUrls").size());
    }

    @Test
    public void photoGridHoldsAtMostFourPhotos() throws Exception {
        // babyId 1 is enough here, since nothing is posted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckedAddCheckInfoActivity.class).putExtra("babyId", "1");
        ActivityController<CheckedAddCheckInfoActivity> form = Robolectric.buildActivity(CheckedAddCheckInfoActivity.class, intent).setup();
        for (int i = 0; i < 4; i++) {
            tapPhoto(form, R.id.activity_checked_add_check_info_gridView, i, new Intent().putExtra("imagePath", picture()));
        }
        // Four picks fill the grid, and no empty slot remains.
        assertEquals(4, form.get().photoList.size());
        assertFalse(form.get().photoList.contains(""));

        // With the grid full, cell 0 opens the delete dialog instead of the picker; answering with
        // the dialog's own intent removes a photo.
        Intent delete = tapPhoto(form, R.id.activity_checked_add_check_info_gridView, 0, null);
        assertEquals(DialogToDeletePicActivity.class.getName(), delete.getComponent().getClassName());
        assertEquals(4, form.get().photoList.size());
        // After the deletion the list still has four entries, with an empty string in the last
        // place.
        assertEquals("", form.get().photoList.get(3));
        form.pause().stop().destroy();
    }

    @Test
    public void serverRecordIsListedOpenedAndDeleted() throws Exception {
        String babyId = loginWithBabies("豆豆")[0];
        // A sign is posted straight to the server so that the list screen has one record to load.
        call("POST", "/api/sign", DataCache.getCurrentUser().getToken(),
                "babyId=" + babyId + "&location=上海市黄浦区&showLocation=true&description=学会走路&file0=/files/a.png");
        CommonFragmentActivity host = start(CommonFragmentActivity.class);
        ListView list = (ListView) host.findViewById(R.id.fragment_checked_listview);
        // The list loads asynchronously, so the test waits on the adapter count before clicking.
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);

        // The browser is started with the intent that the list item click produced.
        CheckedBrowserPictureActivity browser = start(CheckedBrowserPictureActivity.class, nextStarted());
        assertEquals("豆豆", ((TextView) browser.findViewById(R.id.checked_browser_baby_name)).getText().toString());
        assertEquals("上海市黄浦区", ((TextView) browser.findViewById(R.id.checked_browser_baby_location)).getText().toString());
        click(browser, R.id.checked_browser_trash);
        // The delete asks for confirmation; once the browser finishes, both the server and the
        // list must be empty.
        confirmDialog();
        waitFor(browser::isFinishing);
        assertTrue(signsOnServer().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void pictureFlowPostsForChosenBabyAndOpensMain() throws Exception {
        // Two babies are created so that the chooser has a second one to pick.
        String[] babyIds = loginWithBabies("豆豆", "乐乐");
        ActivityController<CheckedAddPictureActivity> add = Robolectric.buildActivity(CheckedAddPictureActivity.class).setup();
        tapPhoto(add, R.id.activity_checked_gridView, 0, new Intent().putExtra("imagePath", picture()));
        assertEquals(CheckedDetectHeadActivity.class.getName(), nextStartedClass());
        click(add.get(), R.id.activity_checked_add);
        Intent select = nextStarted();
        add.pause().stop().destroy();
        // The one picked photo is passed to the baby chooser as a path array with one element.
        assertEquals(1, select.getStringArrayExtra("babyCheckedImage").length);

        CheckedSelectBabyActivity chooser = start(CheckedSelectBabyActivity.class, select);
        ((FancyCoverFlow) chooser.findViewById(R.id.activity_checked_select_baby_head)).setSelection(1);
        ShadowLooper.idleMainLooper();
        click(chooser, R.id.activity_checked_select_next_step);
        Intent locate = nextStarted();
        assertEquals(babyIds[1], locate.getStringExtra("babySelectID"));

        CheckedBabyLocationActivity location = start(CheckedBabyLocationActivity.class, locate);
        // Idling lets the location arrive before the share and finish buttons are pressed.
        ShadowLooper.idleMainLooper();
        click(location, R.id.activity_checked_baby_location_share);
        click(location, R.id.activity_checked_baby_location_finish);
        waitFor(location::isFinishing);
        // Once the post completes, the flow opens MainActivity.
        assertEquals(MainActivity.class.getName(), nextStartedClass());
        JSONObject sign = signsOnServer().getJSONObject(0);
        assertEquals(babyIds[1], sign.getString("babyId"));
        assertTrue(sign.getBooleanValue("showLocation"));
        assertEquals(1, sign.getJSONArray("photoUrls").size());
    }

    @Test
    public void babyCreatedFromThePromptIsShownOnReturn() throws Exception {
        login(MOBILE);
        ActivityController<CommonFragmentActivity> host = Robolectric.buildActivity(CommonFragmentActivity.class).setup();
        // The screen prompts the user to create a baby, and confirming opens
        // MineCreateBabyInfoActivity.
        confirmDialog();
        assertEquals(MineCreateBabyInfoActivity.class.getName(), nextStartedClass());
        // The activity is only stopped, not destroyed, so that restart and resume below act like
        // returning from the create screen.
        host.pause().stop();
        // The baby is saved as the create screen saves it.
        DataCache.saveBaby(JSON.toJavaObject((JSONObject) call("POST", "/api/baby", DataCache.getCurrentUser().getToken(),
                "name=豆豆&sex=男&birthDay=1420041600000&avatar=/files/head.png"), BabyInfo.class));
        host.restart().resume();
        // On return the cover flow of babies must be visible.
        assertEquals(View.VISIBLE, host.get().findViewById(R.id.fragment_checked_fancyCoverFlow).getVisibility());
        host.pause().stop().destroy();
    }

    @Test
    public void detectHeadWithoutFaceSaysSoAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckedDetectHeadActivity.class);
        // The blank bitmap contains no face, so detection must show the toast and finish.
        CheckedDetectHeadActivity detect = Robolectric.buildActivity(CheckedDetectHeadActivity.class,
                intent.putExtra("checkedDetectImage", picture())).setup().get();
        waitFor(detect::isFinishing);
        assertEquals("没有探测到脸", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void babyTimePhotosArePagedAndSaved() throws Exception {
        String babyId = loginWithBabies("豆豆")[0];
        final SignInfo[] posted = {null};
        // Two photos are posted through SignApi so that the browser has two pages; the callback
        // keeps the SignInfo it is given.
        SignApi.postSign(babyId, Arrays.asList(picture(), picture()), 121.47, 31.23, "上海市黄浦区", false, "", new Callback() {
            public void onComplete() {
            }

            public void onProgress(long current, long total) {
            }

            public void onResult(Object result) {
                posted[0] = (SignInfo) result;
            }

            public void onError(int code, String message) {
            }
        });
        // onResult may come on another thread, so the test polls until it has arrived.
        waitFor(() -> posted[0] != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyTimeBrowserPictureActivity.class);
        intent.putExtra("photoUrls", posted[0].getPhotoUrls());
        BabyTimeBrowserPictureActivity browser = start(BabyTimeBrowserPictureActivity.class, intent);
        ViewPager pager = (ViewPager) browser.findViewById(R.id.activity_baby_time_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // The URL the pager loads for photo 1 is built from the stored photo URL by
        // ImageUrlHelper.
        String shown = com.dorrario.common.date.ImageUrlHelper.getImageUrl(posted[0].getPhotoUrls()[1]);
        // Saving needs the image in the disk cache, so the test waits until it has been loaded
        // there.
        waitFor(() -> StorageManager.getInstance().getBitmapUtils().getBitmapFileFromDiskCache(shown) != null);
        click(browser, R.id.activity_baby_time_load_picture);
        assertEquals("已保存", toast(browser));
        File saved = new File(StorageManager.getInstance().getPhotoDir());
        // Exactly one file is expected in the photo dir: the picture of the current page.
        assertEquals(1, saved.listFiles().length);
    }

    @Test
    public void babyTimeComesBackAfterABabyIsDeletedElsewhere() throws Exception {
        String[] babyIds = loginWithBabies("豆豆", "乐乐");
        ActivityController<BabyTimeActivity> time = Robolectric.buildActivity(BabyTimeActivity.class).setup();
        // The activity is paused so that the deletion below happens while the screen is in the
        // background.
        time.pause();
        // The callback is null; the test waits on DataCache instead to see the deletion.
        BabyApi.deleteBaby(babyIds[1], null);
        waitFor(() -> DataCache.getBabies().size() == 1);
        time.resume();
        // On resume the title starts with the remaining baby's name, followed by a line break.
        assertTrue(((TextView) time.get().findViewById(R.id.center_title)).getText().toString().startsWith("豆豆\n"));
        time.pause().stop().destroy();
    }

    @Test
    public void babyTimeRecordIsDeletedAndShared() throws Exception {
        String babyId = loginWithBabies("豆豆")[0];
        String token = DataCache.getCurrentUser().getToken();
        call("POST", "/api/sign", token, "babyId=" + babyId + "&location=上海市黄浦区&description=学会走路");
        call("POST", "/api/sign", token, "babyId=" + babyId + "&location=上海市黄浦区&description=会叫妈妈");
        BabyTimeActivity time = start(BabyTimeActivity.class);
        ListView list = (ListView) time.findViewById(R.id.activity_baby_time_list_view);
        // The adapter is set asynchronously, and two children mean that both records have been
        // laid out.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        // The record at position 1 is kept, and the delete button of row 0 removes the other one.
        SignInfo kept = (SignInfo) list.getAdapter().getItem(1);
        list.getChildAt(0).findViewById(R.id.adapter_item_baby_time_delete).performClick();
        confirmDialog();
        // The wait on the child count and the adapter count below must both reflect the single
        // remaining record.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(kept.getId(), ((SignInfo) list.getAdapter().getItem(0)).getId());
        JSONArray onServer = signsOnServer();
        assertEquals(1, onServer.size());
        // The server must also keep only the record that was not deleted.
        assertEquals(kept.getId(), onServer.getJSONObject(0).getString("id"));

        list.getChildAt(0).findViewById(R.id.adapter_item_baby_time_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing opens a chooser whose wrapped intent carries the record's description as
        // EXTRA_TEXT.
        assertEquals(kept.getDescription(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
