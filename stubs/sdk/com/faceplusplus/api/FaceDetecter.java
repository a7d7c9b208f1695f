// Stands in for Face++'s offline FaceDetecter: hands detection on to android.media.FaceDetector and
// gives each face's bounds as fractions of the image size; null when no face is found.
package com.faceplusplus.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

public class FaceDetecter {
    private static final int MAX_FACES = 5;

    public static class Face {
        public float left;
        public float top;
        public float right;
        public float bottom;
    }

    public void init(Context context, String apiKey) {
    }

    public Face[] findFaces(Bitmap bitmap) {
        // android.media.FaceDetector needs RGB_565 and an even width.
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight();
        Bitmap image = Bitmap.createBitmap(bitmap, 0, 0, width, height).copy(Bitmap.Config.RGB_565, false);
        FaceDetector.Face[] found = new FaceDetector.Face[MAX_FACES];
        int count = new FaceDetector(width, height, MAX_FACES).findFaces(image, found);
        if (count == 0) {
            return null;
        }
        Face[] faces = new Face[count];
        PointF mid = new PointF();
        for (int i = 0; i < count; i++) {
            // The face spans about 2.5 eye distances across, from 1.2 above the eyes to 1.8 below.
            found[i].getMidPoint(mid);
            float eyes = found[i].eyesDistance();
            faces[i] = new Face();
            faces[i].left = Math.max(0, (mid.x - 1.25f * eyes) / width);
            faces[i].right = Math.min(1, (mid.x + 1.25f * eyes) / width);
            faces[i].top = Math.max(0, (mid.y - 1.2f * eyes) / height);
            faces[i].bottom = Math.min(1, (mid.y + 1.8f * eyes) / height);
        }
        return faces;
    }

    public void release(Context context) {
    }
}
