package com.dorrario.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.common.config.ServerConfig;
import com.dorrario.data.api.AccountApi;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.callback.Callback;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

/** Screen tests against the replacement server, started on a free loopback port. */
abstract class ScreenTestBase {

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start(0);
        ServerConfig.serverUrl = "http://127.0.0.1:" + ReplacementServer.port();
        // The chat stand-in outlives the test, but the new server hands out the same chat names
        // with new passwords: its accounts (and their blacklist) are forgotten so the app's chat login succeeds.
        java.lang.reflect.Field accounts = com.easemob.chat.EMChatManager.class.getDeclaredField("accounts");
        accounts.setAccessible(true);
        ((java.util.Map<?, ?>) accounts.get(com.easemob.chat.EMChatManager.getInstance())).clear();
        java.lang.reflect.Field blackList = com.easemob.chat.EMContactManager.class.getDeclaredField("blackList");
        blackList.setAccessible(true);
        ((java.util.Set<?>) blackList.get(com.easemob.chat.EMContactManager.getInstance())).clear();
    }

    /** Screens started by this test; destroyed after it, so none stays subscribed to EventBus. */
    private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    @After
    public void stopServer() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        started.clear();
        if (DataCache.isLoggedIn()) {
            DataCache.clearAll();
        }
        ReplacementServer.stop();
    }

    /** Idles the main looper until done holds (background HTTP answers arrive through it). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("timed out", ok);
    }

    /** Waits for the next activity that the app starts. */
    static Intent waitForStarted() throws InterruptedException {
        final Intent[] started = {null};
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** A request to the server as another client of it would send; returns the envelope's data. */
    static Object call(String method, String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ServerConfig.serverUrl + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).get("data");
    }

    /** The token of mobile's account on the server (created on first use). */
    static String token(String mobile) throws Exception {
        return ((JSONObject) call("PUT", "/open/user", null, "mobile=" + mobile + "&code=1")).getString("token");
    }

    /** Logs in through the app's AccountApi, as LoginActivity does. */
    static void login(String mobile) throws Exception {
        final boolean[] done = {false};
        AccountApi.loginWithCode(mobile, "1234", new Callback() {
            public void onComplete() {
            }

            public void onProgress(long total, long current) {
            }

            public void onResult(Object result) {
                done[0] = true;
            }

            public void onError(int code, String message) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity that was started, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextStartedClass() {
        Intent intent = nextStarted();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Answers the crop that dialog started as a crop app does: the square is written to the
     * intent's output and returned as "data" when the intent asks for it. Returns the square.
     */
    static Bitmap crop(DialogToTakePicActivity dialog) throws Exception {
        Intent crop = shadowOf(dialog).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap square = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent result = new Intent();
        if (crop.getBooleanExtra("return-data", false)) {
            result.putExtra("data", square);
        }
        shadowOf(dialog).receiveResult(crop, Activity.RESULT_OK, result);
        return square;
    }

    /**
     * Runs the DialogToTakePicActivity that caller started: picture is picked from the album and
     * cropped, and the dialog's result goes back to caller. Returns the cropped square.
     */
    static Bitmap pickCropped(Activity caller, File picture) throws Exception {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(DialogToTakePicActivity.class.getName(), request.getComponent().getClassName());
        DialogToTakePicActivity dialog = start(DialogToTakePicActivity.class, request);
        click(dialog, com.dorrario.R.id.btn_from_album);
        Intent album = shadowOf(dialog).getNextStartedActivityForResult().intent;
        shadowOf(dialog).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Bitmap square = crop(dialog);
        assertTrue(dialog.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        ShadowLooper.idleMainLooper();
        return square;
    }

    /** Presses the confirming (right) button of the dialog shown last. */
    static void confirmDialog() {
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(com.dorrario.R.id.dialog_sure).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text of the screen's last toast. */
    static String toast(BaseActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.toastText.getText().toString();
    }
}
