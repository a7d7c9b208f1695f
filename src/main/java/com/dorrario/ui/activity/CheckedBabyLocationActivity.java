/*
 * Final step of adding a record. It asks LocationHelper for a single fix as soon as the views
 * exist, shows a loading dialog, then lets the user toggle sharing and press Finish. Finish
 * repeats the location request while locationText is still empty. Otherwise it posts the babyId,
 * photo paths, coordinates, location text and sharing flag through SignApi. SubmitCallback ends
 * the flow by opening MainActivity with the reused launching intent and finishing this screen, or
 * by showing the error text.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.data.api.SignApi;
import com.dorrario.data.callback.Callback;
import com.dorrario.sdk.baiduloc.LocationHelper;
import com.dorrario.ui.widget.view.CheckedCircleView;

import java.util.Arrays;

public class CheckedBabyLocationActivity extends BaseActivity {

    private Intent intent;
    /**
     * locationText, latitude and longitude are package-visible and are only read in this class,
     * when Finish posts.
     */
    TextView locationText;
    private CheckedCircleView circleView;
    private LinearLayout shareLayout;
    private Button finishButton;
    private String[] checkedImages;
    private String babyId;
    private TextView wordText;
    /**
     * Mirrors the circle's checked state through CircleCheckedListener; false until the first
     * change.
     */
    private boolean shareChecked;
    double latitude;
    double longitude;
    /**
     * Held so the retry path in Finish registers the same listener again before another one-shot
     * request.
     */
    private LocationHelper.LocationCallback locationClient;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_checked_baby_location);
    }

    @Override
    protected void initViews() {
        intent = getIntent();
        checkedImages = intent.getStringArrayExtra("babyCheckedImage");
        babyId = intent.getStringExtra("babySelectID");
        locationText = (TextView) findViewById(R.id.activity_checked_baby_location);
        circleView = (CheckedCircleView) findViewById(R.id.activity_checked_baby_location_circle);
        shareLayout = (LinearLayout) findViewById(R.id.activity_checked_baby_location_share);
        finishButton = (Button) findViewById(R.id.activity_checked_baby_location_finish);
        wordText = (TextView) findViewById(R.id.activity_checked_baby_location_word);
        locationClient = new CheckedBabyLocationListener(this);
        // The callback is set before requestOnce so the result of this request reaches this
        // screen.
        LocationHelper.getInstance(getApplicationContext()).setCallback(locationClient);
        LocationHelper.getInstance(getApplicationContext()).requestOnce();
        showLoadingDialog("正在定位...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callback on the helper obtained through getInstance, so it stops calling a
        // listener tied to this destroyed activity.
        LocationHelper.getInstance(getApplicationContext()).setCallback(null);
    }

    @Override
    protected void initTitleBar() {
        setTitle("定位");
        setLeftImageButton(R.drawable.btn_back, new CheckedBabyLocationCloseListener(this));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        shareLayout.setOnClickListener(new ButtonClickListener());
        circleView.setOnCheckedChangeListener(new CircleCheckedListener());
        finishButton.setOnClickListener(new ButtonClickListener());
    }

    /**
     * 按钮监听
     */
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.activity_checked_baby_location_share:
                    // Toggles and redraws the circle; the sharing flag itself changes in
                    // CircleCheckedListener.
                    circleView.toggle();
                    circleView.refresh();
                    break;
                case R.id.activity_checked_baby_location_finish:
                    // Retargets the launching intent, so the photo and baby extras travel on to
                    // MainActivity after a successful post.
                    intent.setClass(CheckedBabyLocationActivity.this, MainActivity.class);
                    String location = locationText.getText().toString().trim();
                    // An empty location means no fix has been shown yet, so this requests again
                    // and waits instead of posting.
                    if(TextUtils.isEmpty(location)){
                        LocationHelper.getInstance(getApplicationContext()).setCallback(locationClient);
                        LocationHelper.getInstance(getApplicationContext()).requestOnce();
                        showLoadingDialog("正在定位...");
                        return;
                    }
                    // Posts the record with the chosen photos and sharing flag; SubmitCallback then
                    // opens the main screen.
                    if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(babyId) && checkedImages != null) {
                        SignApi.postSign(babyId, Arrays.asList(checkedImages), latitude, longitude, location, shareChecked, "", new SubmitCallback());
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * 签到提交回调
     */
    private class SubmitCallback implements Callback {

        @Override
        public void onComplete() {
            // Shows the record-creation dialog when the API reports completion; onResult and
            // onError both dismiss it.
            showLoadingDialog("正在创建时光...");
        }

        @Override
        public void onResult(Object ret) {
            dismissProgressDialog();
            startActivity(intent);
            finish();
        }

        @Override
        public void onError(int code, String err) {
            dismissProgressDialog();
            showToast(err);
        }

        @Override
        public void onProgress(long current, long total) {
        }
    }

    /**
     * 分享圆圈点击监听
     */
    private class CircleCheckedListener implements CheckedCircleView.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(boolean checked) {
            if (checked) {
                wordText.setTextColor(getResources().getColor(R.color.blue));
                shareChecked = true;
            } else {
                wordText.setTextColor(getResources().getColor(R.color.gray));
                shareChecked = false;
            }
        }
    }
}
