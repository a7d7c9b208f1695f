/*
 * Runs a face detection on a local image, then compares it with each comparison picture passed in
 * the intent, driven by ComparisonClient callbacks. initViews scales the image, starts detection
 * and installs SdkCallback. A type-1 result stores the returned id and a type-3 result adds a
 * confidence and advances urlIndex; both then call nextComparison. nextComparison either starts
 * the next comparison or, once every URL is done, picks a label, stops the scan light and enables
 * submit. Submit forwards the help info, image path and label to ChatActivity. Every callback is
 * posted to the UI thread, so the counters change only there.
 */
package com.dorrario.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.ImageUtils;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.common.date.LogUtils;
import com.dorrario.data.api.HelpApi;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.sdk.face.ComparisonClient;
import com.dorrario.ui.widget.view.FrameImageView;
import com.lidroid.xutils.BitmapUtils;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

/**
 * Detects a face in the chosen image, then compares it against each comparison URL in turn. The
 * confidences are averaged, and the label is shown once every URL has been compared.
 */
public class DetectComparisonActivity extends BaseActivity implements View.OnClickListener {
    ComparisonClient comparisonClient;
    private Bitmap bitmap;
    FrameImageView backgroundImage;
    FrameImageView frameImage;
    private BitmapUtils imageLoader;
    private ImageView comparisonPic;
    private ArrayList<String> comparisonUrls = new ArrayList<>();
    /**
     * Running sum of confidences; it is divided by the URL count only after the last comparison.
     */
    double similarity = 0;
    /**
     * Index of the next URL to compare; only a type-3 result advances it.
     */
    int urlIndex = 0;
    /**
     * Counts nextComparison calls that pass the guard. Example with 2 URLs: the first call reaches
     * 1 and compares URL 0, and the next reaches 2 and compares URL 1. The third reaches 3, which
     * exceeds 2, so the label is shown.
     */
    private int comparedCount = 0;
    TextView resultText;
    ProgressDialog progressDialog;

    /**
     * Set by the (fileId, ret) callback. Together with currentUrl it gates nextComparison, so the
     * first comparison starts on whichever of the two callbacks arrives second.
     */
    boolean ready = false;
    private String detectResult = "";
    String currentUrl;

    private View lightView;
    ObjectAnimator scanAnimator;
    RelativeLayout layoutRoot;
    private String imagePath;
    private Intent intent;
    private HelpInfo helpInfo;
    private Button giveUpButton;
    private Button submitButton;
    Context context;
    View blackView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_detect_comparison);
    }

    @Override
    protected void initViews() {
        context = this;
        intent = getIntent();
        helpInfo = (HelpInfo) intent.getSerializableExtra("data");
        LogUtils.debug("helpInfo","helpInfo is null 2: " + (helpInfo == null));
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Each URL is rewritten through ImageUrlHelper, and the same rewritten string is used
            // for display and for compare.
            ArrayList<String> urls = extras.getStringArrayList("comparisonPictureUrl");
            for (String url : urls) {
                comparisonUrls.add(ImageUrlHelper.getImageUrl(url));
            }
        }

        imagePath = intent.getStringExtra("checkedDetectImage");
        imageLoader = StorageManager.getInstance().getBitmapUtils();

        progressDialog = new ProgressDialog(this, R.style.ProgressDialog);
        giveUpButton = findView(R.id.activity_detect_giveup);
        submitButton = findView(R.id.activity_detect_submit);
        // Submit stays disabled and has no click listener until nextComparison finishes all
        // comparisons. initListeners wires only the give-up button.
        submitButton.setEnabled(false);
        comparisonClient = new ComparisonClient(this);
        backgroundImage = findView(R.id.activity_checked_detect_background);
        frameImage = findView(R.id.imageview);
        blackView = findView(R.id.activity_checked_black);
        layoutRoot = findView(R.id.activity_detect_compar_Layout);
        comparisonPic = findView(R.id.activity_detect_compar_pic);
        resultText = findView(R.id.activity_detect_text);
        // Expects at least one comparison URL, because get(0) on an empty list throws.
        imageLoader.display(comparisonPic, comparisonUrls.get(urlIndex));
        lightView = findView(R.id.activity_detect_light);
        // Scan light slides from its current offset down to 115dp every 2 seconds. Repeat mode 1
        // is ValueAnimator.RESTART, so each pass jumps back to the top. It is cancelled in
        // nextComparison.
        scanAnimator = ObjectAnimator.ofFloat(lightView, "translationY", lightView.getTranslationY(), DensityUtil.dpToPx(context, 115.0F));
        scanAnimator.setDuration(2000L);
        scanAnimator.setRepeatMode(1);
        scanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        comparisonClient.setCallback(new SdkCallback());
        // The bitmap is capped at 600 px on its longer side before detection. The same bitmap is
        // later shown in frameImage.
        bitmap = ImageUtils.loadBitmapByMaxSide(imagePath, 600);
        comparisonClient.detect(bitmap);
        backgroundImage.setImageBitmap(bitmap);
        backgroundImage.setAnimationFinishListener(new DetectAnimationFinishListener(this));

    }


    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        giveUpButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.activity_detect_giveup:
                finish();
                break;
            case R.id.activity_detect_submit:
                LogUtils.debug("helpInfo","helpInfo is null 3: " + (helpInfo == null));
                // Without help info, submit does nothing and the activity stays open. The
                // launching intent is reused, so its original extras travel to ChatActivity
                // alongside the new ones.
                if (helpInfo!= null) {
                    intent.setClass(this, ChatActivity.class);
                    HelpApi.attendHelp(helpInfo.getId());
                    intent.putExtra("data", helpInfo);
                    intent.putExtra("imagePath", imagePath);
                    intent.putExtra("detectResult", detectResult);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                    finish();
                }
                break;
        }

    }

    public void nextComparison(){
        if (currentUrl == null || ready == false) {
            return;
        }
        comparedCount++;
        if(comparedCount <= comparisonUrls.size()) {
            /** 对比 */
            if (urlIndex < comparisonUrls.size()) {
                imageLoader.display(comparisonPic, comparisonUrls.get(urlIndex));
                comparisonClient.compare(currentUrl, comparisonUrls.get(urlIndex));
            }
        } else {
            // similarity is the sum of all confidences; the label is chosen from their average
            // over the compared URLs.
            double average = similarity / comparisonUrls.size();
            // Example: confidences 80 and 60 over 2 URLs sum to 140, giving an average of 70,
            // which falls in the 50–75 band.
            if (average >= 75) {
                detectResult = "高度相似";
            } else if(average < 75 && average >= 50) {
                detectResult = "相似";
            } else {
                detectResult = "有点相似";
            }
            resultText.setText(detectResult);
            scanAnimator.cancel();
            lightView.setVisibility(View.GONE);
            submitButton.setEnabled(true);
            submitButton.setOnClickListener(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the client after the activity's own teardown.
        comparisonClient.release();
    }

    class SdkCallback implements  ComparisonClient.Callback{

        private SdkCallback() {
        }

        @Override
        public void onResult(String fileId, final int ret) {
            // Any nonzero ret clears ready, which blocks nextComparison until a later zero result.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ret != 0){
                        ready = false;
                    } else {
                        ready = true;
                        nextComparison();
                    }
                }
            });

        }

        @Override
        public void onProgress(final int val) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onResult(final Object object, final int type) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Result types other than 1 and 3 are ignored.
                    if (type == 1){
                        currentUrl = (String)object;

                        nextComparison();
                        // The frame view shows the same scaled bitmap; its finish listener does
                        // nothing.
                        frameImage.setImageBitmap(bitmap);
                        frameImage.setAnimationFinishListener(new FrameImageView.AnimationFinishListener() {
                            @Override
                            public void finishImageAnimation() {
                            }
                        });
                    } else if (type == 3) {
                        ComparisonClient.ConfidenceStore cS = (ComparisonClient.ConfidenceStore)object;
                        currentUrl = cS.getFileId();
                        float confidence = cS.getConfidence();
                        // The float confidence is accumulated into the double sum; it is divided
                        // by the URL count in nextComparison.
                        similarity += confidence;
                        urlIndex++;
                        nextComparison();
                    }
                }
            });
        }
    }


}
