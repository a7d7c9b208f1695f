/*
 * Shows one of six biometric recognition info pages for a baby, chosen by the biologyType extra,
 * with an image, a description and a hint text. Only the blood type page shows a group of eight
 * blood type radio buttons and a save button. The current choice is kept in selectedBloodType,
 * which starts from the bloodType extra and follows each check change. initTitleBar reads
 * biologyType and views set in initViews, so it depends on initViews having run first.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorrario.R;

public class MineBabyBiology extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
    /**
     * Intent extra key for the page type. A missing value falls back to FACE_RECOGNITION.
     */
    public static final String BIOLOGY_TYPE_EXTRA = "biologyType";
    public static final int FACE_RECOGNITION = 50001;
    public static final int BLOOD_TYPE_RECOGNITION = 50002;
    public static final int FINGERPRINT_RECOGNITION = 50003;
    public static final int IRIS_RECOGNITION = 50004;
    public static final int DNA_RECOGNITION = 50005;
    public static final int VOICE_RECOGNITION = 50006;

    private LinearLayout bloodLayout;
    private RadioGroup bloodTypeGroup;
    private ImageView biologyImage;
    private TextView describeText;
    private TextView closeText;

    Intent intent;
    /**
     * Parallel arrays: bloodTypeNames[i] is the label whose radio button id is
     * bloodTypeViewIds[i]. Both must keep the same eight entries in the same order.
     */
    String[] bloodTypeNames = {"A型", "B型", "O型", "AB型", "RH阴性A型", "RH阴性B型", "RH阴性O型", "RH阴性AB型"};
    int[] bloodTypeViewIds = {R.id.mine_baby_biology_blood_type_A, R.id.mine_baby_biology_blood_type_B, R.id.mine_baby_biology_blood_type_O, R.id.mine_baby_biology_blood_type_AB, R.id.mine_baby_biology_blood_type_rh_A, R.id.mine_baby_biology_blood_type_rh_B, R.id.mine_baby_biology_blood_type_rh_O, R.id.mine_baby_biology_blood_type_rh_AB};

    int biologyType = 0;
    /**
     * Stays empty when no blood type was passed in, or when the value matches none of the eight
     * labels.
     */
    String selectedBloodType = "";

    private String describe;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_baby_biology);
    }

    @Override
    protected void initViews() {
        intent = getIntent();

        biologyType = intent.getIntExtra(BIOLOGY_TYPE_EXTRA, FACE_RECOGNITION);
        String bloodType = intent.getStringExtra("bloodType");
        describe = intent.getStringExtra("biologyDescribe");

        biologyImage = (ImageView)findView(R.id.mine_baby_biology_image);
        closeText = (TextView)findView(R.id.mine_baby_biology_close);
        bloodLayout = (LinearLayout)findView(R.id.mine_baby_biology_blood_layout);
        bloodTypeGroup = (RadioGroup)findView(R.id.mine_baby_biology_blood_type);

        describeText = (TextView)findView(R.id.mine_baby_biology_describe);
        // A missing extra gives null, which the TextView shows as empty text.
        describeText.setText(describe);

        // Matching uses exact string equality with the labels, so "RH阴性O型" checks index 6. The
        // change listener is not attached yet, so selectedBloodType is set here alongside the
        // check.
        if(bloodType != null && bloodType.length() != 0){
            for(int i=0;i<bloodTypeNames.length;i++){
                if(bloodType.equals(bloodTypeNames[i])){
                    bloodTypeGroup.check(bloodTypeViewIds[i]);
                    selectedBloodType = bloodTypeNames[i];
                }
            }
        }
    }

    @Override
    protected void initTitleBar() {
        String title = "";
        // An unknown type leaves the title empty and the image as the layout has it.
        switch (biologyType){
            case FACE_RECOGNITION:
                title = "脸部识别";
                biologyImage.setImageResource(R.drawable.icon_image_face);
                closeText.setText("多用“宝护”给宝宝照相，系统会更多抓取孩子的面部特征，会极大的提升识别精准度哟～～");
                break;
            case BLOOD_TYPE_RECOGNITION:
                title = "血型识别";
                biologyImage.setImageResource(R.drawable.icon_image_blood);
                bloodLayout.setVisibility(View.VISIBLE);
                closeText.setVisibility(View.GONE);
                // Only the blood type page gets a save button. Its hint text is hidden to make
                // room for the radio group.
                setRightTextButton("保存", new MineBabyBiologyConfirmListener(this));
                break;
            case FINGERPRINT_RECOGNITION:
                title = "指纹识别";
                biologyImage.setImageResource(R.drawable.icon_image_finger);
                break;
            case IRIS_RECOGNITION:
                title = "虹膜识别";
                biologyImage.setImageResource(R.drawable.icon_image_hm);
                break;
            case DNA_RECOGNITION:
                title = "DNA识别";
                biologyImage.setImageResource(R.drawable.icon_image_dna);
                break;
            case VOICE_RECOGNITION:
                title = "声波识别";
                biologyImage.setImageResource(R.drawable.icon_image_voice);
                break;
        }
        setTitle(title);
        setLeftImageButton(R.drawable.btn_back, new MineBabyBiologyBackListener(this));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        bloodTypeGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Keeps selectedBloodType in step with the checked button. Any other id, such as -1 when the
     * group is cleared, leaves the previous value.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.mine_baby_biology_blood_type_A:
                selectedBloodType = "A型";
                break;
            case R.id.mine_baby_biology_blood_type_B:
                selectedBloodType = "B型";
                break;
            case R.id.mine_baby_biology_blood_type_O:
                selectedBloodType = "O型";
                break;
            case R.id.mine_baby_biology_blood_type_AB:
                selectedBloodType = "AB型";
                break;
            case R.id.mine_baby_biology_blood_type_rh_A:
                selectedBloodType = "RH阴性A型";
                break;
            case R.id.mine_baby_biology_blood_type_rh_B:
                selectedBloodType = "RH阴性B型";
                break;
            case R.id.mine_baby_biology_blood_type_rh_O:
                selectedBloodType = "RH阴性O型";
                break;
            case R.id.mine_baby_biology_blood_type_rh_AB:
                selectedBloodType = "RH阴性AB型";
                break;
        }
    }
}
