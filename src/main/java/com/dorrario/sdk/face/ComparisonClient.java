package com.dorrario.sdk.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;

import com.faceplusplus.api.FaceDetecter;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Face compare on its own thread. detect finds the one face of a picture through FaceDetecter and
 * keeps it under a file id; compare finds the face of the picture at a URL and scores how alike
 * the two faces look (0 to 100, from their 16x16 grey images).
 */
public class ComparisonClient {

    public interface Callback {
        /** ret 0: the face of detect was found. */
        void onResult(String fileId, int ret);

        void onProgress(int val);

        /** type 1: the file id of detect; type 3: a ConfidenceStore from compare. */
        void onResult(Object object, int type);
    }

    public static class ConfidenceStore {
        private final String fileId;
        private final float confidence;

        ConfidenceStore(String fileId, float confidence) {
            this.fileId = fileId;
            this.confidence = confidence;
        }

        public String getFileId() {
            return fileId;
        }

        public float getConfidence() {
            return confidence;
        }
    }

    private final Context context;
    private final HandlerThread thread = new HandlerThread("compare");
    private final Handler handler;
    private final FaceDetecter detecter = new FaceDetecter();
    private final List<Bitmap> faces = new ArrayList<Bitmap>();
    private Callback callback;

    public ComparisonClient(Context context) {
        this.context = context;
        detecter.init(context, null);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void detect(final Bitmap bitmap) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap face = face(bitmap);
                if (face == null) {
                    callback.onResult((String) null, 1);
                    return;
                }
                String fileId = "" + faces.size();
                faces.add(face);
                callback.onResult((Object) fileId, 1);
                callback.onResult(fileId, 0);
            }
        });
    }

    public void compare(final String fileId, final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap other = null;
                try (InputStream in = new URL(url).openStream()) {
                    other = face(BitmapFactory.decodeStream(in));
                } catch (Exception e) {
                    // An unreadable picture scores 0.
                }
                float confidence = other == null ? 0 : similarity(faces.get(Integer.parseInt(fileId)), other);
                callback.onResult((Object) new ConfidenceStore(fileId, confidence), 3);
            }
        });
    }

    public void release() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                detecter.release(context);
                thread.quit();
            }
        });
    }

    /** The one face of the picture, or null when there is none or more than one. */
    private Bitmap face(Bitmap bitmap) {
        FaceDetecter.Face[] found = bitmap == null ? null : detecter.findFaces(bitmap);
        return found == null || found.length != 1 ? null : FaceDetector.cropFace(found[0], bitmap);
    }

    private static float similarity(Bitmap a, Bitmap b) {
        Bitmap x = Bitmap.createScaledBitmap(a, 16, 16, true);
        Bitmap y = Bitmap.createScaledBitmap(b, 16, 16, true);
        long diff = 0;
        for (int i = 0; i < 256; i++) {
            diff += Math.abs(grey(x.getPixel(i % 16, i / 16)) - grey(y.getPixel(i % 16, i / 16)));
        }
        return 100f - diff * 100f / (256 * 255);
    }

    private static int grey(int color) {
        return (Color.red(color) * 30 + Color.green(color) * 59 + Color.blue(color) * 11) / 100;
    }
}
