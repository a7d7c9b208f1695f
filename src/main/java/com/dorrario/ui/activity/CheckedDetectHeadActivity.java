/*
 * Shows the picked image while a face detector works on it. The path arrives as an extra; a copy
 * bounded by 600 on its longest side goes to FaceDetector, and the full file is displayed as the
 * background that BlurringView blurs, with a scanning-light animation on top. The activity extends
 * Activity directly, so it keeps its own findView helper and calls initViews from onCreate.
 * DetectCallback turns every detector event into a task posted with runOnUiThread, and onDestroy
 * clears the detector listener.
 */
package com.dorrario.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dorrario.R;
import com.dorrario.common.date.ImageUtils;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.sdk.face.FaceDetector;
import com.dorrario.ui.widget.view.BlurringView;
import com.lidroid.xutils.BitmapUtils;

/**
 * 图片裁剪页面
 */
public class CheckedDetectHeadActivity extends Activity{

    private Intent intent;
    ImageView backgroundImage;
    ImageView cropHeadImage;
    BlurringView blurView;
    ImageView lightImage;
    private String imagePath;
    private BitmapUtils bitmapUtils;
    Animation scanAnimation;
    ProgressDialog progressDialog;
    private FaceDetector headDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checked_detect_head);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The detector comes from getInstance, so the listener is cleared here to stop events
        // reaching a destroyed screen.
        headDetector.setListener(null);
        super.onDestroy();
    }

    /**
     * Unchecked cast: the target variable's type decides T, and a mismatch throws
     * ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected void initViews(){
        intent = getIntent();
        imagePath = intent.getStringExtra("checkedDetectImage");
        bitmapUtils = StorageManager.getInstance().getBitmapUtils();
        scanAnimation = AnimationUtils.loadAnimation(this, R.anim.checked_detect_ani);
        progressDialog = new ProgressDialog(this,R.style.ProgressDialog);
        headDetector = FaceDetector.getInstance(getApplicationContext());
        backgroundImage = findView(R.id.activity_checked_detect_background);
        cropHeadImage = findView(R.id.activity_checked_detect_crop_head);
        blurView = findView(R.id.activity_checked_detect_blurView);
        lightImage = findView(R.id.activity_checked_detect_light);
        lightImage.setAnimation(scanAnimation);
        blurView.setBlurredView(backgroundImage);
        // Registered before detect() so the start, crop and error events of this run reach this
        // screen.
        headDetector.setListener(new DetectCallback());
        headDetector.detect(ImageUtils.loadBitmapByMaxSide(imagePath,600));
        bitmapUtils.display(backgroundImage, imagePath, new CheckedDetectHeadLoadCallBack(this));
        scanAnimation.setAnimationListener(new CheckedDetectHeadAnimationListener(this));
    }


    /**
     * 人脸识别监听回调
     */
    class DetectCallback implements FaceDetector.DetectListener{
        /**
         * Outer-activity reference for the UI tasks, which receive this callback rather than the
         * activity.
         */
        final CheckedDetectHeadActivity activity = CheckedDetectHeadActivity.this;

        private DetectCallback() {
        }

        /**
         * Detector callbacks only post tasks; runOnUiThread makes the view changes run on the main
         * thread, whichever thread reports them.
         */
        @Override
        public void onDetectStart() {
            runOnUiThread(new DetectHeadEmptyTask(this));
        }

        @Override
        public void onFaceCropped(final Bitmap headBitmap) {
            runOnUiThread(new DetectHeadBitmapTask(this,headBitmap));
        }

        @Override
        public void onError(final String exceptionMessage) {
            runOnUiThread(new DetectHeadToastTask(this,exceptionMessage));
        }
    }

}
