// Stands in for xUtils' BitmapUtils: loads a local file or an http URL off the main thread through a
// disk cache (files named <md5 of uri>.0 in the given folder), then shows the bitmap in the view on the
// main thread or hands it to the callback.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService executor = Executors.newFixedThreadPool(3, runnable -> {
        // Daemon threads, so a pending load does not keep the process alive.
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final File cacheDir;
    private final DisplayMetrics screen;
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();
    /** The last uri asked for each view, so a slower earlier load does not overwrite it. */
    private final Map<View, String> pending = new WeakHashMap<View, String>();

    public BitmapUtils(Context context, String diskCachePath) {
        cacheDir = new File(diskCachePath);
        screen = context.getResources().getDisplayMetrics();
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    /**
     * There is no memory cache in this stub, unlike xUtils, which keeps recent bitmaps in memory.
     * Each call reads the disk cache or fetches again on a worker thread. An earlier load for the
     * same view is not cancelled as xUtils does; its result is only dropped in deliver.
     */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        pending.put(container, uri);
        if (TextUtils.isEmpty(uri)) {
            deliver(container, uri, null, null, callBack);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = getCacheFile(uri);
                BitmapLoadFrom from = file.exists() ? BitmapLoadFrom.DISK_CACHE : BitmapLoadFrom.URI;
                Bitmap bitmap = null;
                try {
                    if (from == BitmapLoadFrom.URI) {
                        fetch(uri, file);
                    }
                    bitmap = decode(file);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom loadFrom = from;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(container, uri, result, loadFrom, callBack);
                    }
                });
            }
        });
    }

    /** The cached copy of uri, or null when it has not been loaded. */
    public File getBitmapFileFromDiskCache(String uri) {
        File file = getCacheFile(uri);
        return file.exists() ? file : null;
    }

    /**
     * This runs on the calling thread and deletes only files directly in the folder, unlike
     * xUtils, which clears its disk cache in a background task.
     */
    public void clearDiskCache() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private <T extends View> void deliver(T container, String uri, Bitmap bitmap, BitmapLoadFrom from,
                                          BitmapLoadCallBack<T> callBack) {
        if (!TextUtils.equals(uri, pending.get(container))) {
            return;
        }
        pending.remove(container);
        // Only onLoadCompleted or onLoadFailed is called here, and the failed drawable is always
        // null. xUtils also reports the start and progress of a load and passes the config's
        // load-failed drawable.
        if (callBack != null) {
            if (bitmap != null) {
                callBack.onLoadCompleted(container, uri, bitmap, config, from);
            } else {
                callBack.onLoadFailed(container, uri, null);
            }
        } else if (bitmap != null) {
            if (container instanceof ImageView) {
                ((ImageView) container).setImageBitmap(bitmap);
            } else {
                container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
            }
        }
    }

    private File getCacheFile(String uri) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return new File(cacheDir, name.append(".0").toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Copies an http URL or a local file into the cache file. */
    private static void fetch(String uri, File file) throws IOException {
        InputStream in;
        if (uri.startsWith("http")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            if (conn.getResponseCode() >= 300) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + uri);
            }
            in = conn.getInputStream();
        } else {
            in = new FileInputStream(uri);
        }
        file.getParentFile().mkdirs();
        File part = new File(file.getPath() + ".tmp");
        FileOutputStream out = new FileOutputStream(part);
        try {
            out.write(HttpUtils.readAll(in));
        } finally {
            out.close();
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }

    /** Decodes the file, scaled down by powers of two to about the screen's size. */
    private Bitmap decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= screen.widthPixels
                && options.outHeight / (options.inSampleSize * 2) >= screen.heightPixels) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
