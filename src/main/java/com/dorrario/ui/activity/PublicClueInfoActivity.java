/*
 * Builds a clue form for a lost child (up to four photos, lost time, place, sex, age, height,
 * weight and a description) and sends it with LeadApi.publishLead. Most fields are edited on other
 * screens started with startActivityForResult; onActivityResult writes each returned value into
 * its TextView, so the TextViews themselves hold the form's state. Sex and age come from one
 * bottom PopupWindow holding two NumberPickers, and pickerType records which one the done button
 * reads. Saving and restoring instance state copy the same texts, the photo list and the
 * coordinates through a Bundle. On publish the shown texts are checked, then parsed back into
 * numbers.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DateUtils;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.common.date.StringValidator;
import com.dorrario.data.api.LeadApi;
import com.dorrario.data.cache.LocationCache;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.adapter.PhotoGridAdapter;
import com.dorrario.ui.widget.view.NumberPicker;

import java.util.ArrayList;

public class PublicClueInfoActivity extends BaseActivity {

    /**
     * While the picker popup is open the scroll view is shrunk to a height derived from
     * screenHeight; hidePopup sets it back to WRAP_CONTENT.
     */
    private ScrollView scrollView;
    private ViewGroup.LayoutParams scrollLayoutParams;
    private int screenHeight;

    StorageManager dataManager;

    private GridView photoGrid;
    /**
     * Photo paths in display order. An empty string marks the add slot, kept as the last entry
     * while fewer than four photos are chosen, so the list never exceeds four entries.
     */
    ArrayList<String> photoPaths ;
    private PhotoGridAdapter photoAdapter;
    public static final String PICTURE_ONE = "PublicClueInfoActivityPictureOne";
    public static final String PICTURE_TWO = "PublicClueInfoActivityPictureTwo";
    public static final String PICTURE_THREE = "PublicClueInfoActivityPictureThree";
    public static final String PICTURE_FOUR = "PublicClueInfoActivityPictureFour";

    private LinearLayout describeLayout;
    private TextView describeText;
    private TextView describeNumberText;
    private RelativeLayout lostTimeLayout;
    private RelativeLayout heightLayout;
    private RelativeLayout weightLayout;
    private RelativeLayout lostPlaceLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout ageLayout;

    private TextView lostTimeText;
    private TextView weightText;
    private TextView heightText;
    private TextView lostPlaceText;
    private TextView sexText;
    private TextView ageText;
    private Button publicButton;

    /**
     * One intent object serves the time, height and weight screens; each click overwrites
     * change_type, and extras put on earlier clicks stay on it.
     */
    private Intent commonChangeIntent;
    private Intent lostLocationIntent;

    private View popupView;
    private PopupWindow popupWindow;
    private NumberPicker sexPicker;
    private NumberPicker agePicker;
    private Button popupDoneButton;
    /**
     * These two values only tag which picker the popup shows; they go into pickerType and are
     * never passed to startActivityForResult.
     */
    private final int sexRequestCode = 10007;
    private final int ageRequestCode = 10008;
    private int pickerType;

    /**
     * Stay 0 until fillLostPlace finds a cached address or the location screen returns
     * coordinates.
     */
    private double longitude;
    private double latitude;

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState.
     */
    private final static String lostTimeKey = "babyLostTime";
    private final static String lostLocationKey = "lostLocation";
    private final static String babySexKey = "babySex";
    private final static String babyAgeKey = "babyAge";
    private final static String babyWeightKey = "babyWeight";
    private final static String babyHeightKey = "babyHeight";
    private final static String describeKey = "describe";
    private final static String longitudeKey = "longitude";
    private final static String latitudeKey = "latitude";

    /**
     * Labels indexed by the sex picker's value (0 to 2); index 0 means unsure, and publish sends
     * the chosen label text itself.
     */
    private String[] sexOptions = new String[]{
            "不确定",
            "男",
            "女"
    };

    /**
     * Labels indexed by the age picker's value (0 to 14). Publish turns index 0 into -1 and strips
     * the one-character suffix from the others, so "12岁" becomes 12.
     */
    private String[] ageOptions = new String[]{
            "不确定",
            "1岁",
            "2岁",
            "3岁",
            "4岁",
            "5岁",
            "6岁",
            "7岁",
            "8岁",
            "9岁",
            "10岁",
            "11岁",
            "12岁",
            "13岁",
            "14岁"
    };

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_public_clue_info);
    }

    @Override
    protected void initViews() {

        dataManager = StorageManager.getInstance();
        // 照片的初始化
        photoGrid = (GridView) findView(R.id.activity_public_clue_info_gridView);
        photoPaths = new ArrayList<String>();
        // 作为+号按钮占位
        photoPaths.add("");
        photoAdapter = new PhotoGridAdapter(this, photoPaths, R.layout.gridview_four_pic_item);
        photoGrid.setAdapter(photoAdapter);

        commonChangeIntent = new Intent(this, PublicHelpInfoCommonChangeActivity.class);
        lostLocationIntent = new Intent(this, PublicHelpInfoLostLocationActivity.class);

        describeLayout = (LinearLayout) findView(R.id.activity_public_clue_info_describe_layout);
        describeText = (TextView) findView(R.id.activity_public_clue_info_describe);
        describeNumberText = (TextView) findView(R.id.activity_public_clue_info_describe_number);
        lostTimeLayout = (RelativeLayout) findView(R.id.activity_public_clue_info_lost_time_layout);
        heightLayout = (RelativeLayout) findView(R.id.activity_public_clue_info_height_layout);
        weightLayout = (RelativeLayout) findView(R.id.activity_public_clue_info_weight_layout);
        lostPlaceLayout = (RelativeLayout) findView(R.id.activity_public_clue_info_lost_place_layout);
        sexLayout = (RelativeLayout) findView(R.id.activity_public_clue_info_sex_layout);
        ageLayout = (RelativeLayout) findView(R.id.activity_public_clue_info_age_layout);

        heightText = (TextView) findView(R.id.activity_public_clue_info_height);
        lostTimeText = (TextView) findView(R.id.activity_public_clue_info_time_place);
        weightText = (TextView) findView(R.id.activity_public_clue_info_weight);
        sexText = (TextView) findView(R.id.activity_public_clue_info_sex);
        ageText = (TextView) findView(R.id.activity_public_clue_info_age);
        lostPlaceText = (TextView) findView(R.id.activity_public_clue_info_lost_place);
        scrollView = (ScrollView) findView(R.id.activity_public_clue_info_scrollview);
        publicButton = (Button) findView(R.id.activity_public_clue_info_public);

        // Kept so that showing and hiding the popup edit the same params object and reapply it.
        scrollLayoutParams = scrollView.getLayoutParams();
        // popupwindow加载
        popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_public_clue, null);
        // The popup is 250dp tall; opening it shrinks the scroll view by 300dp, more than this
        // height.
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(this, 250));
        sexPicker = (NumberPicker) popupView.findViewById(R.id.popup_public_clue_numberpicker1);
        agePicker = (NumberPicker) popupView.findViewById(R.id.popup_public_clue_numberpicker2);
        popupDoneButton = (Button) popupView.findViewById(R.id.popup_public_clue_done);
    }

    @Override
    protected void initData() {

        // Height in pixels, used to size the scroll view while the popup is open.
        screenHeight = DensityUtil.getDisplayMetrics(this).heightPixels;
        // The range 0 to 14 matches the 15 entries of ageOptions; wrapping is off so the wheel
        // stops at both ends.
        agePicker.setMaxValue(14);
        agePicker.setMinValue(0);
        agePicker.setValue(0);
        agePicker.setDisplayedValues(ageOptions);
        agePicker.setWrapSelectorWheel(false);
        sexPicker.setMaxValue(2);
        sexPicker.setMinValue(0);
        sexPicker.setValue(0);
        sexPicker.setDisplayedValues(sexOptions);
        sexPicker.setWrapSelectorWheel(false);

        // The lost time defaults to now, in the format that publish later hands to
        // DateUtils.parseChineseDateTimeMillis.
        lostTimeText.setText(DateUtils.formatChineseDateTime(System.currentTimeMillis()));

        fillLostPlace(lostPlaceText);
    }

    @Override
    protected void initTitleBar() {
        setTitle("发布线索");
        setLeftImageButton(R.drawable.btn_back, new ClueInfoDiscardClickListener(this));
    }

    @Override
    protected void initListeners() {
        // Every listener is a separate ClickHandler that dispatches on the clicked view's id.
        describeLayout.setOnClickListener(new ClickHandler());
        lostTimeLayout.setOnClickListener(new ClickHandler());
        heightLayout.setOnClickListener(new ClickHandler());
        weightLayout.setOnClickListener(new ClickHandler());
        lostPlaceLayout.setOnClickListener(new ClickHandler());
        sexLayout.setOnClickListener(new ClickHandler());
        ageLayout.setOnClickListener(new ClickHandler());
        popupDoneButton.setOnClickListener(new ClickHandler());
        publicButton.setOnClickListener(new ClickHandler());
        photoGrid.setOnItemClickListener(new ClueInfoPicItemClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // The shown texts, suffixes included, are saved rather than parsed values, so restoring
        // needs no formatting.
        String timeText = lostTimeText.getText().toString();
        String lostPlaceText = this.lostPlaceText.getText().toString();
        String sexText = this.sexText.getText().toString();
        String ageText = this.ageText.getText().toString();
        String weightText = this.weightText.getText().toString();
        String heightText = this.heightText.getText().toString();
        String describeText = this.describeText.getText().toString();

        outState.putSerializable("photo", photoPaths);                                    //  图片列表
        outState.putString(PublicClueInfoActivity.lostTimeKey, timeText);                  //  时间
        outState.putString(PublicClueInfoActivity.lostLocationKey, lostPlaceText);           // 地点
        outState.putString(PublicClueInfoActivity.babySexKey, sexText);                    // 性别
        outState.putString(PublicClueInfoActivity.babyAgeKey, ageText);                    // 年龄
        outState.putString(PublicClueInfoActivity.babyWeightKey, weightText);              // 体重
        outState.putString(PublicClueInfoActivity.babyHeightKey, heightText);              // 身高
        outState.putString(PublicClueInfoActivity.describeKey, describeText);                 // 描述
        outState.putDouble(PublicClueInfoActivity.longitudeKey, longitude);
        outState.putDouble(PublicClueInfoActivity.latitudeKey, latitude);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // A missing or empty list keeps the one built in initViews. Otherwise the list is refilled
        // in place, so photoPaths still refers to the object given to the adapter.
        ArrayList<String> paths = (ArrayList<String>) savedInstanceState.getSerializable("photo");
        if (paths != null && paths.size() > 0) {
            photoPaths.clear();
            photoPaths.addAll(paths);
            photoAdapter.notifyDataSetChanged();
        }
        // Missing keys restore as an empty string, which publish then rejects for the required
        // fields.
        lostTimeText.setText(savedInstanceState.getString(PublicClueInfoActivity.lostTimeKey, ""));
        lostPlaceText.setText(savedInstanceState.getString(PublicClueInfoActivity.lostLocationKey, ""));
        sexText.setText(savedInstanceState.getString(PublicClueInfoActivity.babySexKey, ""));
        ageText.setText(savedInstanceState.getString(PublicClueInfoActivity.babyAgeKey, ""));
        weightText.setText(savedInstanceState.getString(PublicClueInfoActivity.babyWeightKey, ""));
        heightText.setText(savedInstanceState.getString(PublicClueInfoActivity.babyHeightKey, ""));
        describeText.setText(savedInstanceState.getString(PublicClueInfoActivity.describeKey, ""));
        longitude = savedInstanceState.getDouble(PublicClueInfoActivity.longitudeKey, 0);
        latitude = savedInstanceState.getDouble(PublicClueInfoActivity.latitudeKey, 0);

        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value;
        switch (keyCode) {
            // Back is consumed (true) so the screen stays open until the discard dialog is
            // answered.
            case KeyEvent.KEYCODE_BACK:
                showAlertDialog("确定放弃当前编辑吗？", new ClueInfoCancelClickListener(this));
                value = true;
                break;
            default:
                value = super.onKeyDown(keyCode, event);
                break;
        }
        return value;
    }

    /**
     * 自动填充走失地点
     */
    private void fillLostPlace(TextView textView) {

        // Without a cached address both the place text and the coordinates are left unchanged.
        if (LocationCache.getAddress() != null) {
            longitude = LocationCache.getLongitude();
            latitude = LocationCache.getLatitude();
            textView.setText(LocationCache.getAddress());
        }
    }

    private void hidePopup() {
        // Sex and age clicks call this first, so an open popup is dismissed and shown again with
        // the other picker.
        scrollLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        scrollView.setLayoutParams(scrollLayoutParams);
        popupWindow.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled; a cancelled screen leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            String describeText;
            String describeNumberText;
            String select_date;
            String select_time;
            String lostPlace;
            switch (requestCode) {
                // New photo: it fills the trailing add slot, and a new slot is appended while the
                // list holds fewer than four. Example: [p1, p2, p3, ""] becomes [p1, p2, p3, p4]
                // with no new slot, since its size is 4.
                case 10001:
                    Bundle bundle = data.getExtras();
                    String picturePath = data.getStringExtra("imagePath");

                    if (bundle != null) {
                        int lastIndex = photoPaths.size() - 1;

                        if (photoPaths.size() <= 4) {
                            if (photoPaths.get(lastIndex).equals("")) {
                                photoPaths.set(lastIndex, picturePath);
                            }
                            if (photoPaths.size() < 4) {
                                photoPaths.add("");
                            }
                        }

                        photoAdapter.notifyDataSetChanged();
                    }
                    break;
                // Both the text and the count must be non-empty; otherwise a toast shows and the
                // old description stays.
                case 10005:
                    describeText = data.getStringExtra("describe");
                    describeNumberText = data.getStringExtra("describe_number");

                    if (!describeText.equals("") &&
                            !describeNumberText.equals("")) {
                        this.describeText.setText(describeText);
                        this.describeNumberText.setText(describeNumberText);
                    } else {
                        showToast("出现错误");
                    }
                    break;
                // Missing coordinate extras default to 0.
                case 10006:
                    lostPlace = data.getStringExtra("public_location");
                    longitude = data.getDoubleExtra("public_longitude", 0);
                    latitude = data.getDoubleExtra("public_latitude", 0);

                    this.lostPlaceText.setText(lostPlace);
                    break;
                // Date and time are joined with two spaces; this text is what publish parses back
                // into milliseconds.
                case 20001:
                    select_date = data.getStringExtra("date_str");
                    select_time = data.getStringExtra("content_str");

                    if (!select_time.equals("") &&
                            !select_date.equals("")) {
                        this.lostTimeText.setText(select_date + "  " + select_time);
                    }
                    break;
                // The two-character suffix is stripped again by split on the height click and by
                // length() - 2 on publish, e.g. "120厘米" gives 120.
                case 20002:
                    select_time = data.getStringExtra("content_str");
                    this.heightText.setText(select_time + "厘米");
                    break;
                case 20003:
                    select_time = data.getStringExtra("content_str");
                    // Same two-character suffix scheme as height, so publish can use the same
                    // length() - 2 cut.
                    this.weightText.setText(select_time + "公斤");
                    break;
                // Photo removed: removing from a full list leaves no add slot, so one is appended.
                // Example: [p1, p2, p3, p4] minus position 1 gives [p1, p3, p4, ""]. A position of
                // -1 means nothing to remove.
                case 10038:
                    int picPosition = data.getIntExtra("baby_pic_position", -1);
                    if (picPosition != -1){
                        // picPosition is an int, so the index overload of remove runs, not
                        // remove(Object).
                        photoPaths.remove(picPosition);
                        if (!photoPaths.contains("")){
                            photoPaths.add("");
                        }
                        photoAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }


    /**
     * Handles every click on the form and popup by view id; the private constructor keeps
     * instances inside the activity.
     */
    class ClickHandler implements View.OnClickListener {

        final PublicClueInfoActivity activity = PublicClueInfoActivity.this;

        private ClickHandler() {}

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.activity_public_clue_info_describe_layout:
                    // The current description goes out under "describe", the key the description
                    // screen reads as DESCRIBE_KEY.
                    Intent intent = new Intent(PublicClueInfoActivity.this, PublicHelpInfoChangeDescribeActivity.class);
                    intent.putExtra("describe", describeText.getText().toString());
                    startActivityForResult(intent, 10005);
                    break;
                case R.id.activity_public_clue_info_lost_time_layout:
                    String date_default = lostTimeText.getText().toString().trim();
                    // A default time is sent only when the field holds text; otherwise any value
                    // put on an earlier click stays on the shared intent.
                    if (!StringValidator.isEmpty(date_default)) {
                        commonChangeIntent.putExtra("time_default", date_default);
                    }
                    commonChangeIntent.putExtra("change_type", 20006);
                    startActivityForResult(commonChangeIntent, 20001);
                    break;
                case R.id.activity_public_clue_info_lost_place_layout:
                    startActivityForResult(lostLocationIntent, 10006);
                    break;
                case R.id.activity_public_clue_info_height_layout:
                    commonChangeIntent.putExtra("change_type", 20002);
                    String heightText = PublicClueInfoActivity.this.heightText.getText().toString().trim();
                    // Splitting on the suffix leaves the number first: "120厘米" gives ["120"], and
                    // an empty text gives [""], so index 0 is always present.
                    String[] height_split = heightText.split("厘米");
                    if (!StringValidator.isEmpty(height_split[0])) {
                        commonChangeIntent.putExtra("lost_baby_height", height_split[0]);
                    }
                    startActivityForResult(commonChangeIntent, 20002);
                    break;
                case R.id.activity_public_clue_info_weight_layout:
                    commonChangeIntent.putExtra("change_type", 20003);
                    String weightText = PublicClueInfoActivity.this.weightText.getText().toString().trim();
                    // Same split as height; an empty field sends no default weight.
                    String[] weight_split = weightText.split("公斤");
                    if (!StringValidator.isEmpty(weight_split[0])) {
                        commonChangeIntent.putExtra("lost_baby_weight", weight_split[0]);
                    }
                    startActivityForResult(commonChangeIntent, 20003);
                    break;
                case R.id.activity_public_clue_info_sex_layout:
                    hidePopup();
                    // pickerType lets the done button know which picker to read; the scroll view
                    // is shrunk before the popup shows at the bottom, and only the sex picker
                    // stays visible.
                    pickerType = sexRequestCode;
                    scrollLayoutParams.height = screenHeight - DensityUtil.dpToPx(PublicClueInfoActivity.this, 300);
                    scrollView.setLayoutParams(scrollLayoutParams);
                    popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
                    sexPicker.setVisibility(View.VISIBLE);
                    agePicker.setVisibility(View.GONE);
                    break;
                case R.id.activity_public_clue_info_age_layout:
                    hidePopup();
                    // Same as the sex case, but with only the age picker visible.
                    pickerType = ageRequestCode;
                    scrollLayoutParams.height = screenHeight - DensityUtil.dpToPx(PublicClueInfoActivity.this, 300);
                    scrollView.setLayoutParams(scrollLayoutParams);
                    popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
                    sexPicker.setVisibility(View.GONE);
                    agePicker.setVisibility(View.VISIBLE);
                    break;
                case R.id.popup_public_clue_done:
                    hidePopup();
                    // Each picker value is an index into its label array; any pickerType other
                    // than age reads the sex picker.
                    if (pickerType == ageRequestCode) {
                        ageText.setText(ageOptions[agePicker.getValue()]);
                    } else {
                        sexText.setText(sexOptions[sexPicker.getValue()]);
                    }
                    break;
                case R.id.activity_public_clue_info_public:
                    String publicTime = lostTimeText.getText().toString();
                    String publicPlace = lostPlaceText.getText().toString();
                    String publicSex = sexText.getText().toString();
                    String publicAge = ageText.getText().toString();
                    String publicWeight = PublicClueInfoActivity.this.weightText.getText().toString();
                    String publicHeight = PublicClueInfoActivity.this.heightText.getText().toString();
                    int age, height, weight;
                    long timeLong;

                    // Checks run in order and the first failure shows its toast and stops. A list
                    // that is empty or holds only the add slot has no real photo. Height and
                    // weight are optional.
                    if (photoPaths.size() == 0 || (photoPaths.size() == 1 && photoPaths.contains(""))) {
                        showToast("没有选择照片，请选择至少一张");
                    } else if (publicTime.equals("")) {
                        showToast("请选择走失时间");
                    } else if (publicPlace.equals("")) {
                        showToast("请选择走失地点");
                    } else if (publicSex.equals("")) {
                        showToast("请选择性别");
                    } else if (publicAge.equals("")) {
                        showToast("请选择年龄");
                    } else {
                        // The unsure label becomes -1; other labels drop their last character,
                        // e.g. "3岁" gives 3.
                        if (publicAge.endsWith("不确定")) {
                            age = -1;
                        } else {
                            age = Integer.parseInt(publicAge.substring(0, publicAge.length() - 1));
                        }
                        // An empty height or weight becomes 0; otherwise the two-character suffix
                        // is cut off, e.g. "35公斤" gives 35.
                        height = Integer.parseInt((publicHeight.equals("") ? "0" : publicHeight.substring(0, publicHeight.length() - 2)));
                        weight = Integer.parseInt((publicWeight.equals("") ? "0" : publicWeight.substring(0, publicWeight.length() - 2)));

                        // Turns the shown time text back into epoch milliseconds for the request.
                        timeLong = DateUtils.parseChineseDateTimeMillis(publicTime);
                        int picCount, i;
                        // remove("") drops one occurrence per call, so calling it once per entry
                        // clears every placeholder. After this the copy no longer holds the add
                        // slot, while photoPaths keeps it.
                        ArrayList<String> realPaths = new ArrayList<String>(photoPaths);
                        picCount = realPaths.size(); // 总图片数量
                        for (i = 0; i < picCount; i++) {
                            realPaths.remove("");
                        }
                        // Sized to the photos left once the add slots are removed, so toArray
                        // fills it exactly.
                        String[] imgPaths = new String[realPaths.size()];
                        // Sex goes out as the label text, age as -1 or a number, along with the
                        // coordinates from the cache or the location screen.
                        LeadApi.publishLead(publicSex, age, height, weight,
                                realPaths.toArray(imgPaths), describeText.getText().toString(),
                                timeLong, publicPlace, longitude, latitude, new CluePublishCallback(this));
                    }
                    break;
                default:
                    hidePopup();
                    break;
            }
        }
    }
}
