/*
 * Runs one face detection on the detector's background thread and reports to the current listener:
 * a cropped face when exactly one face is found, and an error message otherwise.
 */
package com.dorrario.sdk.face;

import android.graphics.Bitmap;

import com.faceplusplus.api.FaceDetecter;

class DetectTask implements Runnable {

    final FaceDetector service;
    final Bitmap bitmap;

    DetectTask(FaceDetector service, Bitmap bitmap) {
        this.service = service;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {

        FaceDetecter.Face faces[] = service.detector.findFaces(bitmap);
        // Read once: a screen closed meanwhile clears the listener, and its result is dropped.
        FaceDetector.DetectListener listener = service.listener;
        if (listener == null) {
            return;
        }
        // These callbacks fire on the detection thread. A null result means no face was found, and
        // any count other than one gets the multiple-faces message.
        if (faces == null) {

            listener.onError("没有探测到脸");
        } else if (faces.length == 1) {
            FaceDetecter.Face face = faces[0];

            Bitmap crop = FaceDetector.cropFace(face, bitmap);


            listener.onFaceCropped(crop);

        } else {

            listener.onError("探测到多张脸孔，请拍摄只有一张的脸的照片");

        }


    }
}
