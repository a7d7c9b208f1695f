/*
 * Owns a Face++ detector and a single background HandlerThread. detect posts a DetectTask to that
 * thread, so detections run one after another off the caller's thread and report through the
 * listener passed to setListener. The listener and detector fields are package-visible so that
 * DetectTask can read them. release frees the detector, stops the thread and clears the singleton,
 * so a later getInstance builds a new detector.
 */
package com.dorrario.sdk.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;

import com.dorrario.common.date.ImageUtils;
import com.faceplusplus.api.FaceDetecter;

public class FaceDetector {

    private static final String API_KEY = "YOUR_FACEPP_API_KEY";
    private static final String API_SECRET = "YOUR_FACEPP_API_SECRET";

    private HandlerThread detectThread;

    private static FaceDetector instance;

    private Context context;

    private Handler handler;
    FaceDetecter detector;

    DetectListener listener;

    private FaceDetector(Context context) {
        this.context = context;
        detectThread = new HandlerThread("detect");
        detectThread.start();
        handler = new Handler(detectThread.getLooper());
        detector = new FaceDetecter();
        detector.init(context, API_KEY);

    }

    /**
     * Double-checked locking; the context from the first call is kept for init and release, and
     * later context arguments are ignored.
     */
    public static FaceDetector getInstance(Context context) {
        if (instance == null) {
            synchronized (FaceDetector.class) {
                if (instance == null) {
                    instance = new FaceDetector(context);
                }
            }
        }
        return instance;
    }

    public void detect(final Bitmap bitmap) {
        // Without a listener, nothing is queued. onDetectStart fires on the calling thread before
        // the task is posted.
        if (listener != null) {
            listener.onDetectStart();
            handler.post(new DetectTask(this, bitmap));
        }
    }



    /**
     * Face bounds are fractions of the image size: for a bitmap 400 pixels wide, a left of 0.25
     * starts the crop at x 100. The crop is taken from a mutable ARGB_8888 copy.
     */
    public static Bitmap cropFace(FaceDetecter.Face face, Bitmap bitmap) {
        return ImageUtils.cropBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true),
                bitmap.getWidth() * face.left,
                bitmap.getHeight() * face.top,
                bitmap.getWidth() * face.right,
                bitmap.getHeight() * face.bottom);
    }


    public interface DetectListener {
        void onDetectStart();

        void onFaceCropped(Bitmap bitmap);

        void onError(String msg);
    }

    public void release() {

        if (detector != null) {
            detector.release(context);
        }
        detectThread.quit();
        synchronized (FaceDetector.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void setListener(DetectListener listener) {
        this.listener = listener;
    }
}
