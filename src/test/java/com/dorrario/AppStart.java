/*
 * Boots the app one activity at a time under Robolectric. It starts ReplacementServer, points
 * ServerConfig at it, optionally logs in, then builds each activity the previous one started. For
 * every screen it prints the visible texts and a PNG after idling the main looper. When a screen
 * starts nothing, find pages every ViewPager to its end and looks up the front press name; a click
 * that starts an activity keeps the loop going. The loop's state is the next Intent, the print
 * counter n (also used in file names) and the press queue, which is consumed from the front.
 */
package com.dorrario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrario.common.config.ServerConfig;
import com.dorrario.data.api.AccountApi;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.callback.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.ReplacementServer;

/**
 * The README's start command (not part of the test suite): starts the app from the manifest's
 * launcher against the replacement server on loopback, follows the activities the app starts,
 * prints each screen with its visible texts and writes target/start-N-Screen.png. When the app
 * waits for the user, it pages each pager to its last page, prints the screen again and presses
 * the button named by -Dpress (id names, comma-separated; default go_to_app, the guide's start
 * button). -Dlaunch names the launcher entry (default the first); -Dlogin=mobile logs that mobile
 * in through the app's AccountApi first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        ReplacementServer.start(0);
        // Set before login and before any activity is built, so all their requests go to the
        // loopback server.
        ServerConfig.serverUrl = "http://127.0.0.1:" + ReplacementServer.port();
        Application app = RuntimeEnvironment.getApplication();
        List<String> presses = new ArrayList<String>();
        // Blank entries are dropped; for example, -Dpress=a,,b queues a, then b.
        for (String name : System.getProperty("press", "go_to_app").split(",")) {
            if (!name.trim().isEmpty()) presses.add(name.trim());
        }
        if (System.getProperty("login") != null) {
            login(System.getProperty("login"));
        }
        // Starts from the package's default launch intent; the loop below only replaces its class
        // name.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            // When several launcher entries end in the given name, the last match wins.
            if (entry.activityInfo.name.endsWith("." + System.getProperty("launch"))) {
                next.setClassName(app, entry.activityInfo.name);
            }
        }
        int n = 0;
        // n counts printed screens, and the loop stops once it reaches 20, which bounds activities
        // that keep starting each other.
        while (next != null && n < 20) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Advances the main looper's clock by three seconds and runs what falls due before the
            // screen is captured.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            print(++n, screen);
            // Takes the next activity the app asked to start, or null; each call consumes one.
            next = shadowOf(app).getNextStartedActivity();
            if (next == null && !presses.isEmpty()) {
                // Only the front press is tried; if its view is not found, next stays null, the
                // loop ends and the press stays queued.
                View button = find(screen.getWindow().getDecorView(), presses.get(0));
                if (button != null) {
                    // Prints again because paging to the end changed what is shown.
                    print(++n, screen);
                    System.out.println("-- press " + presses.remove(0));
                    button.performClick();
                    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                    next = shadowOf(app).getNextStartedActivity();
                }
            }
        }
        ReplacementServer.stop();
    }

    /** Logs mobile in as LoginActivity does (the server's SMS-code stand-in takes any code). */
    private static void login(String mobile) throws InterruptedException {
        // An array, so the anonymous callback can set it; both a result and an error end the wait.
        final boolean[] done = {false};
        AccountApi.loginWithCode(mobile, "1234", new Callback() {
            public void onComplete() {
            }

            public void onResult(Object result) {
                done[0] = true;
            }

            public void onError(int code, String message) {
                done[0] = true;
            }

            public void onProgress(long current, long total) {
            }
        });
        // Waits at most about 10 seconds (1000 rounds of 10 ms) and runs main-looper tasks so that
        // a callback posted to the main thread can be delivered.
        for (int i = 0; i < 1000 && !done[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Success is judged by DataCache.isLoggedIn(), not by which callback fired.
        System.out.println("-- login " + mobile + (DataCache.isLoggedIn() ? "" : " failed"));
    }

    /** Pages each pager to its end, then looks the id name up. */
    private static View find(View root, String idName) {
        // Paging first brings views on a pager's last page into view, so the shown-view search can
        // reach them.
        pageToEnd(root);
        ShadowLooper.idleMainLooper();
        // getIdentifier returns 0 for an unknown name, which becomes null and ends the run loop.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return id == 0 ? null : shown(root, id);
    }

    /** The shown view with this id (pages of a pager may repeat ids). */
    private static View shown(View view, int id) {
        // The search is depth-first and returns the first match that is shown, so a view with the
        // same id on an off-screen page is skipped.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void pageToEnd(View view) {
        // Jumps without smooth scrolling, so the last page is in place after a single idle.
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            ((ViewPager) view).setCurrentItem(((ViewPager) view).getAdapter().getCount() - 1, false);
        }
        // Recurses into every child, including a pager's pages, so nested pagers are paged too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pageToEnd(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void print(int n, Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        System.out.println("== " + n + " " + name);
        View root = screen.getWindow().getDecorView();
        texts(root);
        // A view not yet laid out has zero width or height; Math.max makes the bitmap at least 1x1
        // so createBitmap does not throw.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written relative to the working directory; for example, n 3 and simple name Foo give
        // target/start-3-Foo.png.
        File file = new File("target", "start-" + n + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + file.getPath());
    }

    private static void texts(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("   " + text.getText().toString().replace('\n', ' '));
            } else if (text instanceof EditText && text.getHint() != null) {
                System.out.println("   [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
