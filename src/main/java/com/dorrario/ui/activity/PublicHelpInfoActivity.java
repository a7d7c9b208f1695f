/*
 * Runs the form for publishing a help request about a missing baby: the user picks an existing
 * baby or creates one, then fills in the lost time, lost place, height, weight, description and up
 * to four photos before sending them with HelpApi.publishHelp. The layout hooks find the views,
 * fill defaults from the baby, location and address caches, and attach listeners, so initData
 * relies on views bound in initViews. Child screens return their values through onActivityResult,
 * keyed by the int request codes declared below. editMode drives the two floating buttons: idle,
 * creating a first baby, or editing a new one. photoList is shared by the grid adapter and the
 * publish step, and a blank entry in it marks the add-photo slot.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DateUtils;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.common.date.StringValidator;
import com.dorrario.data.api.BabyApi;
import com.dorrario.data.api.HelpApi;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.bean.SignInfo;
import com.dorrario.data.callback.Callback;
import com.dorrario.data.cache.AddressCache;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.cache.LocationCache;
import com.dorrario.data.cache.SignCache;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.adapter.PhotoGridAdapter;
import com.dorrario.ui.widget.view.NumberPicker;
import com.dorrario.ui.widget.view.RoundImageView;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class PublicHelpInfoActivity extends BaseActivity
{
    /**
     * Launch intent of this screen; only its publicHelpIndex extra is read.
     */
    private Intent entryIntent;
    /**
     * Supplies the temp directory that renamed cache files are copied into when publishing.
     */
    StorageManager dataManager;
    /**
     * xUtils bitmap loader, used to show the head image and to find disk-cached files for photo
     * URLs.
     */
    private BitmapUtils imageLoader;
    /**
     * One intent is reused for the time, height and weight editors. Extras put for one launch stay
     * on it for later launches; only change_type is overwritten each time.
     */
    private Intent changeIntent;
    private Intent lostLocationIntent;

    /**
     * Hidden when a publicHelpIndex is passed in, and toggled by showPlusChoseLayout.
     */
    RelativeLayout plusChoseLayout;
    private RelativeLayout lostTimeLayout;
    private RelativeLayout heightLayout;
    private RelativeLayout weightLayout;
    private RelativeLayout lostPlaceLayout;
    private LinearLayout describeLayout;
    private RelativeLayout oneBabyLayout;
    private LinearLayout editBabyLayout;
    private LinearLayout babySexLayout;
    private LinearLayout birthdayLayout;
    private LinearLayout birthplaceLayout;

    private RoundImageView headImage;
    private EditText babyNameEdit;
    private EditText babyNicknameEdit;
    private TextView babySexText;
    private TextView birthdayText;
    private TextView birthplaceText;
    private TextView lostTimeText;
    private TextView heightText;
    private TextView weightText;
    private TextView lostPlaceText;
    private TextView describeText;
    private TextView describeNumberText;
    /**
     * Full-screen view made visible while the baby form is editable and hidden when it is locked.
     */
    private View backgroundView;

    private GridView photoGrid;
    private PhotoGridAdapter photoAdapter;

    /**
     * Province to city to district names. The LinkedHashMap keeps insertion order, so the arrays
     * below can be indexed by picker position.
     */
    private LinkedHashMap<String, LinkedHashMap<String, List<String>>> placeMap;
    /**
     * These arrays hold what the three place pickers currently show. Picker values start at 1, so
     * the entry for picker value v is at index v - 1.
     */
    private String[] provinceNames;
    private String[] cityNames;
    private String[] districtNames;

    /**
     * Pieces of the birthday label built by updateBirthdayText, in the form year-MM-dd.
     */
    private String birthDateText;
    private String birthYearPart;
    private String birthMonthPart;
    private String birthDayPart;
    private Calendar calendar;
    /**
     * Today's year, month (1 to 12, from the MM pattern) and day. They cap the birthday pickers so
     * no future date can be picked.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private SimpleDateFormat yearFormat;
    private SimpleDateFormat monthFormat;
    private SimpleDateFormat dayFormat;

    /**
     * Lost time in epoch milliseconds, parsed from the lost-time label and parsed again from that
     * label just before publishing.
     */
    private long lostTimeMillis;
    /**
     * Coordinates of the lost place, set by fillLocation or by the place screen's result, and kept
     * across instance-state saves.
     */
    private double longitude;
    private double latitude;

    /**
     * 默认宝贝索引
     */
    private int babyIndex;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult. NONE doubles as the
     * idle value of editMode.
     */
    final int NONE = 10010;
    final int ADD_HEAD = 10000;
    final int ADD_PHOTO = 10001;
    final int DELETE_PIC = 10038;
    final int CHOOSE_BABY = 10011;
    final int SPECIAL_SIGN = 10005;
    final int CHOOSE_PLACE = 10006;

    /**
     * Values for pickerTarget: which half of the shared sex/birthday popup is open.
     */
    final int PICKER_SEX = 10014;
    final int PICKER_TIME = 10015;

    /**
     * The non-idle values of editMode. CREATING is used when the user has no babies yet; EDITING
     * is used when a new baby is being added beside existing ones.
     */
    final int CREATING = 10019;
    final int EDITING = 10007;

    /**
     * The done button writes the birthday only when this is PICKER_TIME. The sex label is already
     * written when an icon is tapped.
     */
    private int pickerTarget;
    /**
     * Idle until the create button or checkBabyList changes it. The create and baby button
     * handlers switch on this value.
     */
    private int editMode = NONE;

    /**
     * Index of the baby to preselect. It stays -1 when the launch intent has no such extra.
     */
    private int publicHelpIndex = -1;

    /**
     * Each of these is sent as the change_type extra and also used as the request code, so the
     * result tells which field to fill.
     */
    final int TIME = 20001;
    final int HEIGHT = 20002;
    final int WEIGHT = 20003;

    /**
     * Floating buttons whose icons and actions change with editMode; see updateCreateButtons.
     */
    private ImageView createButton;
    private ImageView babyButton;

    private Button babyDoneButton;
    private ImageView maleIcon;
    private ImageView femaleIcon;
    private LinearLayout datePickerLayout;
    private RelativeLayout pickerSexLayout;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    private NumberPicker placeFirstPicker;
    private NumberPicker placeSecondPicker;
    private NumberPicker placeThirdPicker;

    private Button placeDoneButton;
    private Button publishButton;

    private View datePopupView;
    private PopupWindow datePopup;
    private View placePopupView;
    private PopupWindow placePopup;

    /**
     * True when exactly one baby exists. In that case the choose-baby button is made unclickable
     * while idle.
     */
    private boolean onlyOneBaby;
    private List<BabyInfo> babyList;
    /**
     * Baby whose id is sent when publishing. It is set in initData from babyIndex or by the
     * choose-baby result.
     */
    BabyInfo selectedBaby;
    private SignInfo signInfo;

    /**
     * Path of the new head photo returned by the photo screen. Creating a baby is refused while it
     * is null or empty.
     */
    String photoPath;
    /**
     * Photo paths or URLs shown in the grid. A trailing "" is the add slot, and the list holds at
     * most four entries when built through onActivityResult.
     */
    List<String> photoList;

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.activity_public_help_info);
    }

    @Override
    protected void initViews()
    {
        entryIntent = getIntent();
        // With no extra, publicHelpIndex stays -1 and babyIndex keeps its default of 0.
        publicHelpIndex = entryIntent.getIntExtra("publicHelpIndex",-1);
        dataManager = StorageManager.getInstance();

        photoGrid = findView(R.id.activity_public_help_info_gridView);

        plusChoseLayout = findView(R.id.activity_public_help_info_plus_chose);
        // A preselected baby hides the plus/choose layout and becomes the index that initData
        // reads from the baby list.
        if(publicHelpIndex != -1)
        {
            plusChoseLayout.setVisibility(View.INVISIBLE);
            babyIndex = publicHelpIndex;
        }

        // The list starts empty with no add slot; clearPhotosAndTime or the sign query result adds
        // the blank entry later.
        photoList = new ArrayList<>();
        photoAdapter = new PhotoGridAdapter(this, photoList, R.layout.gridview_four_pic_item);
        photoGrid.setAdapter(photoAdapter);
        imageLoader = StorageManager.getInstance().getBitmapUtils();
        // Both editor intents are built once here and reused on every tap.
        changeIntent = new Intent(this, PublicHelpInfoCommonChangeActivity.class);
        lostLocationIntent = new Intent(this, PublicHelpInfoLostLocationActivity.class);

        describeLayout = findView(R.id.activity_public_help_info_describe_layout);
        describeText = findView(R.id.activity_public_help_info_describe);
        describeNumberText = findView(R.id.activity_public_help_info_describe_number);

        lostTimeLayout = findView(R.id.activity_public_help_info_lost_time_layout);
        heightLayout = findView(R.id.activity_public_help_info_height_layout);
        weightLayout = findView(R.id.activity_public_help_info_weight_layout);
        lostPlaceLayout = findView(R.id.activity_public_help_info_lost_place_layout);

        heightText = findView(R.id.activity_public_help_info_height);
        lostTimeText = findView(R.id.activity_public_help_info_time_place);
        weightText = findView(R.id.activity_public_help_info_weight);
        lostPlaceText = findView(R.id.activity_public_help_info_lost_place);

        createButton = findView(R.id.activity_public_help_info_creat);
        babyButton = findView(R.id.activity_public_help_info_baby);

        babyNameEdit = (EditText) findViewById(R.id.activity_public_help_info_baby_name);
        babyNicknameEdit = (EditText) findViewById(R.id.activity_public_help_info_baby_nickname);
        babySexText = findView(R.id.activity_public_help_info_baby_sex);
        birthdayText = findView(R.id.activity_public_help_info_baby_birthday);
        birthplaceText = findView(R.id.activity_public_help_info_baby_birthplace);
        headImage = findView(R.id.activity_public_help_info_head);

        editBabyLayout = findView(R.id.activity_public_help_info_edit_baby_layout);
        babySexLayout = findView(R.id.activity_public_help_info_baby_sex_layout);
        birthdayLayout = findView(R.id.activity_public_help_info_baby_birthday_layout);
        birthplaceLayout = findView(R.id.activity_public_help_info_baby_birthplace_layout);

        oneBabyLayout = findView(R.id.activity_public_help_info_is_one_baby);

        publishButton = findView(R.id.activity_public_help_info_public);

        // 性别、生日选择窗口
        datePopupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_checked_creat_baby, null);
        // Full screen width and 250dp tall, shown at the bottom of the screen. One popup serves
        // both the sex choice and the birthday pickers.
        datePopup = new PopupWindow(datePopupView, WindowManager.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 250));
        pickerSexLayout = (RelativeLayout) datePopupView.findViewById(R.id.checked_baby_info_choice_sex_layout);
        datePickerLayout = (LinearLayout) datePopupView.findViewById(R.id.checked_baby_info_picker_layout);
        femaleIcon = (ImageView) datePopupView.findViewById(R.id.checked_baby_info_choice_female);
        maleIcon = (ImageView) datePopupView.findViewById(R.id.checked_baby_info_choice_male);
        yearPicker = (NumberPicker) datePopupView.findViewById(R.id.checked_baby_info_choice_year_picker);
        monthPicker = (NumberPicker) datePopupView.findViewById(R.id.checked_baby_info_choice_month_picker);
        dayPicker = (NumberPicker) datePopupView.findViewById(R.id.checked_baby_info_choice_day_picker);
        babyDoneButton = (Button) datePopupView.findViewById(R.id.checked_baby_info_done);

        // 地点选择窗口
        placePopupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_pick_place, null);
        // Separate popup for the three-level birthplace picker, with the same size as the
        // sex/birthday popup.
        placePopup = new PopupWindow(placePopupView, WindowManager.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 250));
        placeFirstPicker = (NumberPicker) placePopupView.findViewById(R.id.pick_place_first);
        placeSecondPicker = (NumberPicker) placePopupView.findViewById(R.id.pick_place_second);
        placeThirdPicker = (NumberPicker) placePopupView.findViewById(R.id.pick_place_third);
        placeDoneButton = (Button) placePopupView.findViewById(R.id.pick_place_done);

        // 背景View
        backgroundView = findViewById(R.id.activity_public_help_info_background);
        // A clickable view takes the taps that land on it while it is visible during editing.
        backgroundView.setClickable(true);
    }

    @Override
    protected void initData()
    {
        // 在表单中显示所选宝贝的信息

        babyList = DataCache.getBabies();

        // With no babies nothing is shown here; checkBabyList later switches the form into create
        // mode.
        if (babyList == null || babyList.size() == 0)
            ;
        else {
            // 显示宝贝信息
            selectedBaby = babyList.get(babyIndex);
            showBabyInfo(selectedBaby);

            // 查询当前宝贝的签到信息
            SignCache.queryByBabyId(selectedBaby.getId(), new SignInfoCallback());
        }

        // 默认走失时间为当前时间，走失地点为当前位置
        String currentDateStr = DateUtils.formatChineseDateTime(System.currentTimeMillis());

        // 缓存当前时间
        lostTimeMillis = DateUtils.parseChineseDateTimeMillis(currentDateStr);

        lostTimeText.setText(currentDateStr);
        fillLocation(lostPlaceText);
        // Zero elapsed time selects the urgent label and style. This call also shows the urgent
        // toast when the screen opens.
        updatePublishButton(0);

        // =============== 时间选择 ===============
        calendar = Calendar.getInstance();
        yearFormat = new SimpleDateFormat("yyyy");
        monthFormat = new SimpleDateFormat("MM");
        dayFormat = new SimpleDateFormat("dd");

        // 初始化日期相关属性
        currentYear = Integer.parseInt(yearFormat.format(calendar.getTime()));
        currentMonth = Integer.parseInt(monthFormat.format(calendar.getTime()));
        currentDay = Integer.parseInt(dayFormat.format(calendar.getTime()));

        // Birth years run from 14 years ago up to the current year, and the wheel starts at the
        // oldest year. For a current year Y the range is Y-14 to Y, starting at Y-14.
        yearPicker.setMaxValue(currentYear);
        yearPicker.setMinValue(currentYear - 14);
        yearPicker.setValue(currentYear - 14);
        yearPicker.setLabel("年");
        yearPicker.setWrapSelectorWheel(false);

        // The full 1 to 12 range is correct at start because Y-14 is never the current year.
        // DatePickerListener narrows it when the current year is picked.
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(1);
        monthPicker.setLabel("月");
        monthPicker.setWrapSelectorWheel(false);

        // 31 days is the widest month. The real length is applied once a month is picked.
        dayPicker.setMaxValue(31);
        dayPicker.setMinValue(1);
        dayPicker.setValue(1);
        dayPicker.setLabel("日");
        dayPicker.setWrapSelectorWheel(false);

        // =============== 地点选择 ===============
        placeMap = AddressCache.loadAddresses(this);
        provinceNames = new String[placeMap.size()];
        placeMap.keySet().toArray(provinceNames);

        cityNames = new String[placeMap.get(provinceNames[0]).size()];
        placeMap.get(provinceNames[0]).keySet().toArray(cityNames);

        districtNames = new String[placeMap.get(provinceNames[0]).get(cityNames[0]).size()];
        placeMap.get(provinceNames[0]).get(cityNames[0]).toArray(districtNames);

        // Values run from 1 to the array length, and each value v shows name v - 1.
        placeFirstPicker.setMinValue(1);
        placeFirstPicker.setMaxValue(provinceNames.length);
        placeFirstPicker.setDisplayedValues(provinceNames);
        placeFirstPicker.setWrapSelectorWheel(false);
        placeFirstPicker.setValue(1);

        placeSecondPicker.setMinValue(1);
        placeSecondPicker.setMaxValue(cityNames.length);
        placeSecondPicker.setDisplayedValues(cityNames);
        placeSecondPicker.setWrapSelectorWheel(false);
        placeSecondPicker.setValue(1);

        placeThirdPicker.setMinValue(1);
        placeThirdPicker.setMaxValue(districtNames.length);
        placeThirdPicker.setDisplayedValues(districtNames);
        placeThirdPicker.setWrapSelectorWheel(false);
        placeThirdPicker.setValue(1);
    }

    @Override
    protected void initListeners()
    {
        // Each view gets its own ClickHandler, but every handler acts on the same activity fields.
        describeLayout.setOnClickListener(new ClickHandler());

        lostTimeLayout.setOnClickListener(new ClickHandler());
        heightLayout.setOnClickListener(new ClickHandler());
        weightLayout.setOnClickListener(new ClickHandler());
        lostPlaceLayout.setOnClickListener(new ClickHandler());

        createButton.setOnClickListener(new ClickHandler());
        babyButton.setOnClickListener(new ClickHandler());

        headImage.setOnClickListener(new ClickHandler());
        babyNameEdit.setOnFocusChangeListener(new FocusHandler());
        babyNicknameEdit.setOnFocusChangeListener(new FocusHandler());

        babySexLayout.setOnClickListener(new ClickHandler());
        birthdayLayout.setOnClickListener(new ClickHandler());
        birthplaceLayout.setOnClickListener(new ClickHandler());
        femaleIcon.setOnClickListener(new ClickHandler());
        maleIcon.setOnClickListener(new ClickHandler());
        babyDoneButton.setOnClickListener(new ClickHandler());
        yearPicker.setOnValueChangedListener(new DatePickerListener());
        monthPicker.setOnValueChangedListener(new DatePickerListener());
        dayPicker.setOnValueChangedListener(new DatePickerListener());

        publishButton.setOnClickListener(new ClickHandler());

        placeFirstPicker.setOnValueChangedListener(new PlacePickerListener());
        placeSecondPicker.setOnValueChangedListener(new PlacePickerListener());
        placeThirdPicker.setOnValueChangedListener(new PlacePickerListener());
        placeDoneButton.setOnClickListener(new ClickHandler());

        // Grid item taps go to a separate listener that is given this activity.
        photoGrid.setOnItemClickListener(new HelpInfoPicItemClickListener(this));

        // 锁定表单
        setFormEditable(false);

        // Called last, so that create mode can unlock the form that was just locked.
        checkBabyList();
    }

    /**
     * 检查宝贝列表，没有宝贝时进入创建状态
     */
    final void checkBabyList()
    {
        // 加载宝贝列表
        babyList = DataCache.getBabies();
        if (babyList == null || babyList.size() == 0)
        {
            createButton.performClick();
            editMode = CREATING;

        }
        else
        {
            if (babyList.size() > 1) {
                oneBabyLayout.setVisibility(View.VISIBLE);
                onlyOneBaby = false;
            }
            else {
                oneBabyLayout.setVisibility(View.GONE);
                onlyOneBaby = true;
            }

            updateCreateButtons(true);
        }
    }

    @Override
    protected void initTitleBar()
    {
        setTitle("发布求助");
        // The back arrow uses its own listener, which gets this activity.
        setLeftImageButton(R.drawable.btn_back, new HelpInfoDiscardClickListener(this));
    }

    /**
     * 保存求助信息页面的表单信息，用于页面销毁后再加载时状态恢复
     * @param bundle
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        // Every value is saved as the label text, with units such as the height and weight
        // suffixes included, so restore only has to set text again.
        String time = lostTimeText.getText().toString();
        String location = lostPlaceText.getText().toString();
        String sex = babySexText.getText().toString();
        String weight = weightText.getText().toString();
        String height = heightText.getText().toString();

        String describe = describeText.getText().toString();

        // The cast holds because photoList is always the ArrayList made in initViews.
        bundle.putSerializable("photo", (ArrayList<String>)photoList);
        bundle.putString("babyLostTime", time);
        bundle.putString("lostLocation", location);

        bundle.putString("babySex", sex);
        bundle.putString("babyWeight", weight);
        bundle.putString("babyHeight", height);

        bundle.putString("describe", describe);
        bundle.putDouble("longitude", longitude);
        bundle.putDouble("latitude", latitude);

        // 宝贝信息
        String name =  babyNameEdit.getText().toString();
        String nickname = babyNicknameEdit.getText().toString();
        String birthday = birthdayText.getText().toString();
        String birthplace = birthplaceText.getText().toString();

        bundle.putString("helpBabyName", name);
        bundle.putString("helpBabyNickName", nickname);
        // The sex label is saved under two keys. Restore sets it from both, and helpBabySex is
        // applied last.
        bundle.putString("helpBabySex", babySexText.getText().toString());
        bundle.putString("helpBabyBirthday", birthday);
        bundle.putString("helpBabyBirthplace", birthplace);

        super.onSaveInstanceState(bundle);
    }

    /**
     * 恢复求助信息页面的表单信息，用于页面销毁后再加载时状态恢复
     * @param bundle
     */
    @Override
    protected void onRestoreInstanceState(Bundle bundle)
    {
        ArrayList<String> bundlePhotoList = (ArrayList<String>) bundle.getSerializable("photo");
        // An empty or missing saved list leaves the current photos and add slot in place.
        if (bundlePhotoList != null && bundlePhotoList.size() > 0) {
            photoList.clear();
            photoList.addAll(bundlePhotoList);
            photoAdapter.notifyDataSetChanged();
        }

        String time = bundle.getString("babyLostTime", "");
        long currentMillis = System.currentTimeMillis();
        // This local lostTimeMillis shadows the field, so only the button is updated here. The
        // field is parsed again from the label when publishing.
        long lostTimeMillis = DateUtils.parseChineseDateTimeMillis(time);
        long miss = currentMillis - lostTimeMillis;
        // Elapsed time since the restored lost time picks urgent or long-term, as in the TIME
        // result.
        updatePublishButton(miss);

        lostTimeText.setText(time);
        lostPlaceText.setText(bundle.getString("lostLocation", ""));

        babySexText.setText(bundle.getString("babySex", ""));
        weightText.setText(bundle.getString("babyWeight", ""));
        heightText.setText(bundle.getString("babyHeight", ""));

        describeText.setText(bundle.getString("describe", ""));

        // Missing coordinates come back as 0.
        longitude = bundle.getDouble("longitude", 0);
        latitude = bundle.getDouble("latitude", 0);

        babyNameEdit.setText(bundle.getString("helpBabyName", ""));
        babyNicknameEdit.setText(bundle.getString("helpBabyNickName", ""));
        babySexText.setText(bundle.getString("helpBabySex", ""));
        birthdayText.setText(bundle.getString("helpBabyBirthday", ""));
        birthplaceText.setText(bundle.getString("helpBabyBirthplace", ""));

        super.onRestoreInstanceState(bundle);
    }

    /**
     * 按Back键时提示是否放弃编辑
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;

        // Back is consumed and only opens the discard prompt. Leaving the screen is up to
        // HelpInfoCancelClickListener.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            showAlertDialog("确定放弃当前编辑吗？", new HelpInfoCancelClickListener(this));
            result = true;
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * 显示宝贝信息
     * @param selectedBaby
     */
    void showBabyInfo(BabyInfo selectedBaby)
    {
        // A null baby leaves the form untouched. The birthday millis go through
        // DateUtils.formatDay, and the avatar URL goes through ImageUrlHelper before loading.
        if (selectedBaby != null)
        {
            babyNameEdit.setText(selectedBaby.getName());
            babyNicknameEdit.setText(selectedBaby.getNick());
            babySexText.setText(selectedBaby.getSex());
            birthdayText.setText(DateUtils.formatDay(selectedBaby.getBirthDay()));
            birthplaceText.setText(selectedBaby.getBirthPlace());

            imageLoader.display(headImage, ImageUrlHelper.getImageUrl(selectedBaby.getAvatarUrl()));
        }
    }

    private void fillLocation(TextView locationText)
    {
        // When the cached location is not valid, both the label and the stored coordinates keep
        // their old values.
        if (LocationCache.isLocationValid()) {
            longitude = LocationCache.getLongitude();
            latitude = LocationCache.getLatitude();
            locationText.setText(LocationCache.getAddress());
        }
    }

    /**
     * 设置表单是否允许编辑
     * @param editable
     */
    private void setFormEditable(boolean editable)
    {
        // The text fields are locked through focusability, and the pickers and head image through
        // clickability.
        babyNameEdit.setFocusable(editable);
        babyNameEdit.setFocusableInTouchMode(editable);

        babyNicknameEdit.setFocusable(editable);
        babyNicknameEdit.setFocusableInTouchMode(editable);

        babySexLayout.setClickable(editable);
        birthdayLayout.setClickable(editable);
        birthplaceLayout.setClickable(editable);
        headImage.setClickable(editable);

        // Unlocking shows the background view, moves focus to the name field and opens the
        // keyboard.
        if (editable) {
            backgroundView.setVisibility(View.VISIBLE);
            babyNameEdit.requestFocus();

            showKeyboard();
        } else {
            // Locking clears focus from both fields before hiding the keyboard, and also closes
            // any open picker popup.
            babyNameEdit.clearFocus();
            babyNicknameEdit.clearFocus();

            backgroundView.setVisibility(View.GONE);

            hideKeyboard();
            dismissPopups();
        }
    }

    /**
     * 当编辑宝贝的状态改变时，重置右下角两个悬浮按钮外观和功能
     * @param canEdit
     */
    private void updateCreateButtons(boolean canEdit) {
        if (canEdit) {
            createButton.setBackgroundResource(R.drawable.icon_public_plus_blue);
            if (onlyOneBaby) {
                babyButton.setBackgroundResource(R.drawable.icon_public_head_gray);
            } else {
                babyButton.setBackgroundResource(R.drawable.icon_public_head_blue);
            }
        }

        else {
            babyButton.setBackgroundResource(R.drawable.icon_public_agree);
            createButton.setBackgroundResource(R.drawable.icon_public_disagree);
        }

        // Only a single baby in idle mode disables the baby button. In every other case it is
        // needed either to choose a baby or to submit the form.
        if (onlyOneBaby && editMode == NONE) {
            babyButton.setClickable(false);
        } else {
            babyButton.setClickable(true);
        }
    }

    /**
     * true clears every field to its hint and sets the default head image, for a new baby. false
     * shows selectedBaby again after a cancel. photoPath is not touched in either case.
     */
    private void resetBabyForm(boolean resetAll)
    {
        if (resetAll)
        {
            // 点击“＋”时清空表单，并显示默认提示
            headImage.setImageResource(R.drawable.icon_default_head);

            babyNameEdit.setText("");
            babyNameEdit.setHint("请输入");

            babyNicknameEdit.setText("");
            babyNicknameEdit.setHint("请输入");

            babySexText.setText("");
            babySexText.setHint("请选择");

            birthdayText.setText("");
            birthdayText.setHint("请选择");

            birthplaceText.setText("");
            birthplaceText.setHint("请选择");
        }
        else
        {
            showBabyInfo(selectedBaby);
        }
    }

    void showBabyInfoLayout(boolean show)
    {
        editBabyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void showPlusChoseLayout(boolean show)
    {
        plusChoseLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    void setPublishClickable(boolean clickable)
    {
        publishButton.setClickable(clickable);
    }

    /**
     * Both popups are checked, so this can be called whatever is showing.
     */
    private void dismissPopups()
    {
        if (datePopup.isShowing())
            datePopup.dismiss();

        if (placePopup.isShowing())
            placePopup.dismiss();
    }

    /**
     * Leaves a single blank entry so the grid shows only the add slot, then resets the lost-time
     * label and location. lostTimeMillis is left as it is, because publishing parses the label
     * again.
     */
    final void clearPhotosAndTime()
    {
        photoList.clear();
        photoList.add("");
        photoAdapter.notifyDataSetChanged();

        // 走失时间重置为当前时间
        lostTimeText.setText(DateUtils.formatChineseDateTime(System.currentTimeMillis()));

        // 将位置信息更新为当前位置信息
        fillLocation(lostPlaceText);
    }

    /**
     * The photo dialog gets the file name to use, and its result comes back in onActivityResult
     * under requestCode with an imagePath extra.
     */
    private void takePhoto(int requestCode, String fileName)
    {
        Intent dialogIntent = new Intent(this, DialogToTakePicActivity.class);
        dialogIntent.putExtra("imageName", fileName);
        startActivityForResult(dialogIntent, requestCode);
    }

    /**
     * The names are joined with no separator. For picker values 2, 1, 3 the text is
     * provinceNames[1] + cityNames[0] + districtNames[2]. The arrays already match the chosen
     * province and city because PlacePickerListener rebuilds them.
     */
    private void updatePlaceText()
    {
        String province = provinceNames[placeFirstPicker.getValue() - 1];
        String city = cityNames[placeSecondPicker.getValue() - 1];
        String district = districtNames[placeThirdPicker.getValue() - 1];

        String place = province + city + district;

        birthplaceText.setText(place);
    }

    /**
     * Builds year-MM-dd with zero-padded month and day. Year Y, month 3 and day 7 give "Y-03-07",
     * the form parseDayMillis reads when the baby is created.
     */
    private void updateBirthdayText()
    {
        birthYearPart = yearPicker.getValue() + "-";
        birthMonthPart = String.format("%02d", monthPicker.getValue()) + "-";
        birthDayPart = "" + String.format("%02d", dayPicker.getValue());

        birthDateText = birthYearPart + birthMonthPart + birthDayPart;

        birthdayText.setText(birthDateText);
    }

    /**
     *	六小时 == 21600000L
     * @param miss
     */
    private void updatePublishButton(long miss)
    {
        // The comparison is strict, so exactly six hours still counts as urgent. For example, 7
        // hours is 25,200,000 ms, which is above the limit, so the request is long-term. Every
        // call shows one of the two toasts.
        if (miss > 6 * 3600 * 1000) {
            publishButton.setText("发布长期求助");
            publishButton.setBackgroundResource(R.drawable.btn_able_press);
            showToast("走失时间超过六小时，该求助信息为长期求助");
        }
        else {
            publishButton.setText("发布紧急求助");
            publishButton.setBackgroundResource(R.drawable.btn_login_bg_frame);
            showToast("走失时间在六小时内，该求助信息为紧急求助");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Cancelled or failed child screens change nothing.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case ADD_HEAD:
                    // The returned path is kept in photoPath for the create request, and the
                    // preview comes from the "data" bitmap. With no extras the bitmap is null and
                    // the image view is cleared.
                    Bundle bundle = intent.getExtras();
                    photoPath = intent.getStringExtra("imagePath");

                    Bitmap bitmap = null;
                    if (bundle != null) {
                        bitmap = (Bitmap) bundle.get("data");
                    }
                    headImage.setImageBitmap(bitmap);
                    break;

                case ADD_PHOTO:
                    // A new photo fills the blank last slot, and a new blank slot is added while
                    // the list has fewer than four entries. For example, ["a",""] becomes
                    // ["a","b",""]. ["a","b","c",""] becomes ["a","b","c","d"] with no slot left.
                    // A full list has no blank, so nothing changes.
                    bundle = intent.getExtras();
                    String newPhotoPath = intent.getStringExtra("imagePath");
                    if (bundle != null)
                    {
                        int lastIndex = photoList.size() - 1;
                        if (photoList.size() <= 4)
                        {
                            if (photoList.get(lastIndex).equals("")) {

                                photoList.set(lastIndex, newPhotoPath);
                            }
                            if (photoList.size() < 4) {
                                photoList.add("");
                            }
                        }
                        photoAdapter.notifyDataSetChanged();
                    }
                    break;

                case SPECIAL_SIGN:
                    String describe = intent.getStringExtra("describe");
                    String describeNumber = intent.getStringExtra("describe_number");

                    // Both extras must be present and non-empty; otherwise a generic error toast
                    // is shown and the labels are left as they are.
                    if(describe.equals("") || describeNumber.equals(""))
                        showToast("出现错误");

                    else
                    {
                        describeText.setText(describe);
                        describeNumberText.setText(describeNumber);
                    }

                    break;

                case CHOOSE_PLACE:
                    String locationTxt = intent.getStringExtra("public_location");
                    // Coordinates default to 0 when the place screen leaves them out.
                    longitude = intent.getDoubleExtra("public_longitude", 0);
                    latitude = intent.getDoubleExtra("public_latitude", 0);

                    lostPlaceText.setText(locationTxt);
                    break;

                case CHOOSE_BABY:
                    // Switching babies also queries again, so the grid shows the new baby's
                    // sign-in photos.
                    selectedBaby = (BabyInfo) intent.getSerializableExtra("babyInfo");
                    showBabyInfo(selectedBaby);
                    SignCache.queryByBabyId(selectedBaby.getId(), new SignInfoCallback());
                    break;

                case DELETE_PIC:
                    // Removes the photo at the returned grid position and adds a blank slot back
                    // if none is left. For example, deleting index 1 from ["a","b","c","d"] gives
                    // ["a","c","d"] and then ["a","c","d",""].
                    int position = intent.getIntExtra("baby_pic_position", -1);
                    if (position != -1) {
                        photoList.remove(position);

                        if (!photoList.contains("")) {
                            photoList.add("");
                        }

                        photoAdapter.notifyDataSetChanged();
                    }
                    break;

                case TIME:
                    // The date and time are joined with two spaces, the form the lost-time label
                    // uses. The millis are parsed before the empty check, but the label and button
                    // change only when both parts are non-empty.
                    String lostTime = intent.getStringExtra("content_str");
                    String lostDate = intent.getStringExtra("date_str");
                    String dateTime = lostDate + "  " + lostTime;
                    lostTimeMillis = DateUtils.parseChineseDateTimeMillis(dateTime);
                    long lostMillis = System.currentTimeMillis() - lostTimeMillis;

                    if (lostTime.equals("") || lostDate.equals("")) ;
                    else
                    {
                        lostTimeText.setText(dateTime);
                        updatePublishButton(lostMillis);
                    }
                    break;

                case HEIGHT:
                    String height = intent.getStringExtra("content_str");
                    // The unit suffix is added here, and publishing cuts it off by its length
                    // before parsing the number. The same holds for the weight below.
                    heightText.setText(height + "厘米");
                    break;

                case WEIGHT:
                    String weight = intent.getStringExtra("content_str");
                    weightText.setText(weight + "公斤");
                    break;
            }
        }
    }

    /**
     * Keeps the birthday pickers within real dates no later than today, adjusting the month and
     * day ranges whenever the year or month changes.
     */
    private class DatePickerListener implements NumberPicker.OnValueChangedListener
    {
        @Override
        public void onValueChanged(NumberPicker numberPicker, int oldValue, int newValue, EditText editText)
        {
            switch (numberPicker.getId())
            {
                // 改变年
                case R.id.checked_baby_info_choice_year_picker:
                    // In the current year, months after the current one cannot be picked. The day
                    // range goes back to January's 1..31, or up to today in January of the current
                    // year.
                    if(newValue == currentYear)
                    {
                        monthPicker.setMinValue(1);
                        monthPicker.setMaxValue(currentMonth);
                    }
                    else
                    {
                        monthPicker.setMinValue(1);
                        monthPicker.setMaxValue(12);
                    }
                    dayPicker.setMinValue(1);
                    dayPicker.setMaxValue(newValue == currentYear && currentMonth == 1 ? currentDay : 31);

                    // After a year change, month and day restart at 1, which is inside every range
                    // set above.
                    monthPicker.setValue(1);
                    dayPicker.setValue(1);
                    break;

                // 改变月
                case R.id.checked_baby_info_choice_month_picker:
                    // 取当前日期控件年及新值month月
                    int year = yearPicker.getValue();
                    Calendar cal = Calendar.getInstance();

                    // Calendar months start at 0, so the 1-based newValue points at the first day
                    // of the next month, and going back one day gives the last day of the chosen
                    // month. For example, newValue 2 gives March 1 minus a day, so 28 or 29.
                    // newValue 12 rolls over to January 1 of the next year, so the 31st.
                    cal.set(year, newValue, 1);
                    cal.add(Calendar.DATE, -1);

                    // In the current month, days after today are cut off.
                    if(year == currentYear && newValue == currentMonth)
                    {
                        dayPicker.setMinValue(1);
                        dayPicker.setMaxValue(currentDay);
                    }
                    else
                    {
                        dayPicker.setMinValue(1);
                        dayPicker.setMaxValue(Integer.parseInt(dayFormat.format(cal.getTime())));
                    }
                    dayPicker.setValue(1);
                    break;
            }

            // The wrap setting is applied again after each range change.
            dayPicker.setWrapSelectorWheel(false);
            monthPicker.setWrapSelectorWheel(false);
        }
    }

    /**
     * When either name field gains focus, closes any picker popup and moves the cursor to the end
     * of the text.
     */
    private class FocusHandler implements View.OnFocusChangeListener
    {
        @Override
        public void onFocusChange(View view, boolean hasFocus)
        {
            if (hasFocus)
            {
                dismissPopups();

                switch (view.getId())
                {
                    case R.id.activity_public_help_info_baby_name:
                        babyNameEdit.setSelection(babyNameEdit.getText().toString().length());
                        break;

                    case R.id.activity_public_help_info_baby_nickname:
                        babyNicknameEdit.setSelection(babyNicknameEdit.getText().toString().length());
                        break;
                }
            }
        }
    }

    /**
     * Keeps the lower place pickers in step with the upper ones, rebuilding the city and district
     * arrays that updatePlaceText indexes.
     */
    private class PlacePickerListener implements NumberPicker.OnValueChangedListener
    {
        @Override
        public void onValueChanged(NumberPicker numberPicker, int oldValue, int newValue, EditText editText)
        {
            switch (numberPicker.getId())
            {
                case R.id.pick_place_first:
                    // A new province loads its cities and the districts of its first city, so both
                    // lower pickers go back to their first entry to match cityNames[0].
                    cityNames = new String[placeMap.get(provinceNames[placeFirstPicker.getValue() - 1]).size()];
                    placeMap.get(provinceNames[placeFirstPicker.getValue() - 1]).keySet().toArray(cityNames);
                    districtNames = new String[placeMap.get(provinceNames[placeFirstPicker.getValue() - 1]).get(cityNames[0]).size()];
                    placeMap.get(provinceNames[placeFirstPicker.getValue() - 1]).get(cityNames[0]).toArray(districtNames);

                    placeSecondPicker.setMinValue(1);
                    placeSecondPicker.setValue(1);
                    placeSecondPicker.setDisplayedValues(cityNames);
                    placeSecondPicker.setMaxValue(cityNames.length);
                    placeSecondPicker.setWrapSelectorWheel(false);

                    placeThirdPicker.setMinValue(1);
                    placeThirdPicker.setValue(1);
                    placeThirdPicker.setDisplayedValues(districtNames);
                    placeThirdPicker.setMaxValue(districtNames.length);
                    placeThirdPicker.setDisplayedValues(districtNames);
                    placeThirdPicker.setWrapSelectorWheel(false);
                    break;

                // A new city only changes the districts. A change on the third picker needs no
                // rebuild, since it is read when done is tapped.
                case R.id.pick_place_second:
                    districtNames = new String[placeMap.get(provinceNames[placeFirstPicker.getValue() - 1]).get(cityNames[placeSecondPicker.getValue() - 1]).size()];
                    placeMap.get(provinceNames[placeFirstPicker.getValue() - 1]).get(cityNames[placeSecondPicker.getValue() - 1]).toArray(districtNames);

                    placeThirdPicker.setMinValue(1);
                    placeThirdPicker.setValue(1);
                    placeThirdPicker.setDisplayedValues(districtNames);
                    placeThirdPicker.setMaxValue(districtNames.length);
                    placeThirdPicker.setWrapSelectorWheel(false);

                    break;
            }
        }
    }

    /**
     * 点击事件处理
     */
    class ClickHandler implements View.OnClickListener
    {
        /**
         * Inside onClick, this is the ClickHandler instance, which is what the discard dialog
         * listener and the two API callbacks below receive.
         */
        final PublicHelpInfoActivity activity = PublicHelpInfoActivity.this;

        private ClickHandler() {}

        @Override
        public void onClick(View view)
        {

            // One handler serves every registered view, and the view id chooses the action.
            switch (view.getId())
            {
                case R.id.activity_public_help_info_head:
                    takePhoto(ADD_HEAD, "baby_head");
                    break;

                // 开始添加宝贝信息
                case R.id.activity_public_help_info_creat:

                    // NONE starts a blank new baby. CREATING can only be left through the discard
                    // prompt, since there is no baby to fall back on. EDITING cancels and shows
                    // the selected baby again.
                    switch (editMode) {
                        // 空闲状态
                        case NONE:
                            editMode = EDITING;
                            resetBabyForm(true);
                            setFormEditable(true);
                            updateCreateButtons(false);
                            break;

                        // 没有宝贝时的创建状态
                        case CREATING:
                            showAlertDialog("确定放弃当前编辑吗？", new HelpInfoCloseClickListener(this));
                            break;

                        // 添加宝贝状态
                        default:
                            editMode = NONE;
                            setFormEditable(false);
                            updateCreateButtons(true);
                            resetBabyForm(false);
                            break;
                    }
                    break;

                // 选择宝贝或提交新宝贝
                case R.id.activity_public_help_info_baby:

                    // While idle this opens the baby chooser. In either editing mode it validates
                    // the new baby and submits it.
                    switch (editMode) {

                        // 空闲状态，跳转至选择宝贝界面
                        case NONE:
                            Intent intent = new Intent(PublicHelpInfoActivity.this, PublicChoseBabyActivity.class);
                            startActivityForResult(intent, CHOOSE_BABY);
                            overridePendingTransition(R.anim.alpha_appear, R.anim.alpha_disappear);
                            break;

                        // 添加宝贝状态，检查参数完整性，提交添加宝贝请求
                        default:
                            // The checks run in form order, and the first missing field shows its
                            // toast. Each inner break leaves only the switch on editMode, and the
                            // outer case then ends at its own break.
                            if (photoPath == null || photoPath.equals("")) {
                                showToast("请添加头像");
                            }

                            else
                            {
                                if (babyNameEdit.getText().toString().equals("")) {
                                    showToast("请输入姓名");
                                    break;
                                }
                                if (babyNicknameEdit.getText().toString().equals("")) {
                                    showToast("请输入昵称");
                                    break;
                                }
                                if (babySexText.getText().toString().equals("")) {
                                    showToast("请选择性别");
                                    break;
                                }
                                if (birthdayText.getText().toString().equals("")) {
                                    showToast("请选择出生日期");
                                    break;
                                }
                                if (birthplaceText.getText().toString().equals("")) {
                                    showToast("请选择出生地址");
                                    break;
                                }

                                // The form goes back to idle and is locked before the request is
                                // sent. The outcome is handled by CreateBabyCallback.
                                editMode = NONE;
                                setFormEditable(false);
                                updateCreateButtons(true);

                                // The birthday label is in the year-MM-dd form from
                                // updateBirthdayText or formatDay.
                                long birthdayMillis = DateUtils.parseDayMillis(birthdayText.getText().toString());

                                BabyApi.addBaby(babyNameEdit.getText().toString(),
                                        babyNicknameEdit.getText().toString(), babySexText.getText().toString(),
                                        birthdayMillis, birthplaceText.getText().toString(), photoPath, null, new CreateBabyCallback(this));

                            }
                            break;
                    }
                    break;

                // 跳转至描述编辑界面
                case R.id.activity_public_help_info_describe_layout:
                    Intent intent = new Intent(PublicHelpInfoActivity.this, PublicHelpInfoChangeDescribeActivity.class);
                    intent.putExtra("describe", describeText.getText().toString());
                    startActivityForResult(intent, SPECIAL_SIGN);
                    break;

                // 跳转至走失时间编辑界面
                case R.id.activity_public_help_info_lost_time_layout:
                    // The current lost time and the birthday are passed only when non-blank.
                    changeIntent.putExtra("change_type", TIME);

                    String minLostTime = lostTimeText.getText().toString().trim();
                    String minBirthday = birthdayText.getText().toString().trim();
                    if (!StringValidator.isEmpty(minLostTime)) {
                        changeIntent.putExtra("time_default", minLostTime);
                    }
                    if (!StringValidator.isEmpty(minBirthday)) {
                        changeIntent.putExtra("time_baby_birth", minBirthday);
                    }

                    startActivityForResult(changeIntent, TIME);
                    break;

                // 跳转至走失地点编辑界面
                case R.id.activity_public_help_info_lost_place_layout:
                    startActivityForResult(lostLocationIntent, CHOOSE_PLACE);
                    break;

                // 跳转至宝贝身高编辑界面
                case R.id.activity_public_help_info_height_layout:
                    changeIntent.putExtra("change_type", HEIGHT);

                    String oldHeight = heightText.getText().toString().trim();
                    // Splitting on the unit strips it: "120厘米" gives ["120"]. An empty label gives
                    // [""], so index 0 always exists.
                    String[] heights = oldHeight.split("厘米");
                    if (!StringValidator.isEmpty(heights[0])) {
                        changeIntent.putExtra("lost_baby_height", heights[0]);
                    }

                    startActivityForResult(changeIntent, HEIGHT);
                    break;

                // 跳转至宝贝体重编辑界面
                case R.id.activity_public_help_info_weight_layout:
                    changeIntent.putExtra("change_type", WEIGHT);

                    String oldWeight = weightText.getText().toString().trim();
                    String[] weights = oldWeight.split("公斤");
                    if (!StringValidator.isEmpty(weights[0])) {
                        changeIntent.putExtra("lost_baby_weight", weights[0]);
                    }

                    startActivityForResult(changeIntent, WEIGHT);
                    break;

                // 发布求助信息
                case R.id.activity_public_help_info_public:

                    // A list that is empty or holds only the blank add slot counts as having no
                    // photo.
                    if (photoList.size() == 0 || (photoList.size() == 1 && photoList.contains(""))) {
                        showToast("没有选择照片，请选择至少一张");
                    }

                    else
                    {
                        if (lostTimeText.getText().toString().equals("")) {
                            showToast("请选择走失时间");
                            break;
                        }

                        if (lostPlaceText.getText().toString().equals("")) {
                            showToast("请选择走失地点");
                            break;
                        }

                        // The labels hold the number plus a unit suffix from onActivityResult.
                        String tempHeight = heightText.getText().toString();
                        String tempWeight = weightText.getText().toString();

                        // An empty height or weight is sent as 0. Otherwise the unit is cut off
                        // by its length and the rest must parse as an integer.
                        if (tempHeight.equals(""))
                            tempHeight = "0";
                        else
                            tempHeight = tempHeight.substring(0, tempHeight.length() - "厘米".length());
                        if (tempWeight.equals(""))
                            tempWeight = "0";
                        else
                            tempWeight = tempWeight.substring(0, tempWeight.length() - "公斤".length());

                        int height = Integer.parseInt(tempHeight);
                        int weight = Integer.parseInt(tempWeight);

                        // 去掉用于添加照片的空位
                        List<String> realPhotos = new ArrayList<String>(photoList);
                        int size = realPhotos.size();
                        // remove("") drops one blank per call, so looping size times clears every
                        // blank. Only the copy changes, so the grid keeps its add slot.
                        for(int i = 0; i < size; i++)
                            realPhotos.remove("");

                        // pics keeps the same indexes as realPhotos. An entry is filled only when
                        // the bitmap cache has an existing file for that path.
                        String[] pics = new String[realPhotos.size()];
                        for (int i = 0; i < realPhotos.size(); i++) {
                            String photoUrl = realPhotos.get(i);
                            File file = imageLoader.getBitmapFileFromDiskCache(photoUrl);
                            if (file != null && file.exists()) {
                                String fileName = file.getName();
                                // Cache files ending in ".0" are copied into the temp directory
                                // under a .png name. For example, "abc.0" becomes the temp dir
                                // plus "abc.png". Other cached files are sent from their own path.
                                if (fileName.endsWith(".0")) {
                                    String targetPath = dataManager.getTempDir() + fileName.replace(".0", ".png");
                                    StorageManager.copyFile(file.getAbsolutePath(),targetPath);
                                    pics[i] = targetPath;
                                } else {
                                    pics[i] = file.getAbsolutePath();
                                }
                            }
                        }

                        //发布求助请求
                        lostTimeMillis = DateUtils.parseChineseDateTimeMillis(lostTimeText.getText().toString().trim());
                        // selectedBaby must be set here. It is assigned in initData when babies
                        // exist, or by the choose-baby result.
                        HelpApi.publishHelp(selectedBaby.getId(), height, weight, pics, describeText.getText().toString(),
                                lostTimeMillis, lostPlaceText.getText().toString(), longitude, latitude, new PublishHelpCallback(this));
                    }
                    break;

                // Closes the shared popup. Only the birthday needs writing on done; the sex label
                // changes as soon as an icon is tapped.
                case R.id.checked_baby_info_done:
                    dismissPopups();
                    if (pickerTarget == PICKER_TIME) {
                        updateBirthdayText();
                    }
                    break;

                // The popup stays open after a sex icon is tapped, until done is pressed or it is
                // dismissed.
                case R.id.checked_baby_info_choice_female:
                    babySexText.setText("女");
                    break;

                case R.id.checked_baby_info_choice_male:
                    babySexText.setText("男");
                    break;

                // The birthplace label changes only on done, so scrolling the pickers alone never
                // alters it.
                case R.id.pick_place_done:
                    dismissPopups();
                    updatePlaceText();
                    break;

                // 隐藏输入法以及popupwindow，再按需显示选择窗口
                default:
                    dismissPopups();
                    hideKeyboard();
                    babyNameEdit.clearFocus();
                    babyNicknameEdit.clearFocus();

                    switch (view.getId())
                    {
                        case R.id.activity_public_help_info_baby_sex_layout:
                            // The same popup is reused, and the visible section plus pickerTarget
                            // decide what the done button writes.
                            datePopup.showAtLocation(datePopupView, Gravity.BOTTOM, 0, 0 );
                            datePopupView.setVisibility(View.VISIBLE);

                            pickerSexLayout.setVisibility(View.VISIBLE);
                            datePickerLayout.setVisibility(View.GONE);

                            pickerTarget = PICKER_SEX;
                            break;

                        case R.id.activity_public_help_info_baby_birthday_layout:
                            datePopup.showAtLocation(datePopupView, Gravity.BOTTOM, 0, 0 );
                            datePopupView.setVisibility(View.VISIBLE);

                            pickerSexLayout.setVisibility(View.GONE);
                            datePickerLayout.setVisibility(View.VISIBLE);

                            pickerTarget = PICKER_TIME;
                            break;

                        case R.id.activity_public_help_info_baby_birthplace_layout:
                            placePopup.showAtLocation(placePopupView, Gravity.BOTTOM, 0, 0);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Fills the photo grid from the selected baby's sign-in records, or resets the photos, time
     * and location when there are none.
     */
    private class SignInfoCallback implements Callback {

        @Override
        public void onProgress(long current, long total) {
        }

        @Override
        public void onComplete() {
            // The toast appears when the query reports completion.
            showToast("正在加载宝贝信息...");
        }

        @Override
        public void onResult(Object result) {
            // 如果返回的数据为空，重置照片、走失时间和地点
            if (result == null || ((List<SignInfo>) result).size() <= 0) {
                clearPhotosAndTime();
                return;
            }

            // 加载签到列表
            List<SignInfo> signList = (List<SignInfo>) result;
            // Only the first record in the list is used.
            signInfo = signList.get(0);

            // 获取签到照片Url列表
            String[] photoUrls = signInfo.getPhotoUrls();

            // 构造实际签到照片Url列表，如果已下载到本地了优先显示本地图片
            if (photoUrls != null && photoUrls.length > 0) {

                photoList.clear();
                for (String photoUrl : photoUrls) {

                    File file = null;
                    String finalUrl = ImageUrlHelper.getImageUrl(photoUrl);
                    file = imageLoader.getBitmapFileFromDiskCache(finalUrl);

                    // A disk-cached copy of a URL is shown through its local path; otherwise the
                    // full URL is kept for loading.
                    if (file != null && file.exists())
                        photoList.add(file.getAbsolutePath());
                    else
                        photoList.add(finalUrl);
                }

                // 预留给添加照片的位置
                if (photoList.size() < 4)
                    photoList.add("");

                photoAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(int code, String message) {
            // The server message is shown as is, and any progress dialog is closed.
            showToast(message);
            dismissProgressDialog();
        }
    }
}
