/*
 * Lets the user edit one value, chosen by the EXTRA_CHANGE_TYPE int: a lost date and time bounded
 * below by a birth date, a clue date and time from 14 years back up to today, or a height or
 * weight typed into a text field. initViews reads the extras, hides unused rows and builds a
 * bottom popup of three number pickers; initData splits the default "date time" string across two
 * rows. Clicking a row reuses the pickers as year/month/day or hour/minute, and pickerMode tells
 * updateTimeText which text to rebuild. Saving and closing go to listener classes that receive
 * this activity.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DateUtils;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.common.date.StringValidator;
import com.dorrario.ui.widget.view.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 通用编辑页
 */

public class PublicHelpInfoCommonChangeActivity extends BaseActivity {

    /* 走失日期时间: 20001 */
    public static final int TYPE_LOST_DATE_TIME = 20001;
    /* 身高: 20002 */
    public static final int TYPE_LOST_HEIGHT = 20002;
    /* 体重: 20003 */
    public static final int TYPE_LOST_WEIGHT = 20003;
    /* 发现线索日期时间: 20006 */
    public static final int TYPE_CLUE_DATE_TIME = 20006;
    /* Picker 模式: 20004 */
    private static final int PICKER_DATE_TIME = 20004;
    /* Picker 模式: 20005 */
    private static final int PICKER_TIME_ONLY = 20005;


    /**
     * Keys for the launching Intent's extras; initViews reads the change type, default date-time,
     * birth date, height and weight through them.
     */
    public static final String EXTRA_DATE_STR = "date_str";
    public static final String EXTRA_TIME_DEFAULT = "time_default";
    public static final String EXTRA_TIME_BABY_BIRTH = "time_baby_birth";
    public static final String EXTRA_LOST_BABY_HEIGHT = "lost_baby_height";
    public static final String EXTRA_LOST_BABY_WEIGHT = "lost_baby_weight";
    public static final String EXTRA_CHANGE_TYPE = "change_type";
    public static final String EXTRA_CONTENT_STR = "content_str";

    /**
     * Which field is edited, from EXTRA_CHANGE_TYPE; 0 when the extra is missing, which matches no
     * branch, so the title stays null and no row is hidden. Package-private, like intent,
     * inputEditText, dateText and timeText, so classes in this package can read it.
     */
    int changeType;
    private String title;

    /* 供处理时间用的变量 */
    private View pickerView;
    /**
     * Bottom sheet holding the three pickers; the row clicks show it and the done button closes
     * it.
     */
    private PopupWindow pickerPopup;
    private Calendar calendar;
    /**
     * Year, month and day formats are rebuilt in setupPickers, hour and minute in
     * setupTimeOnlyPickers; all of them read the shared calendar snapshot.
     */
    private SimpleDateFormat yearFormat, monthFormat, dayFormat, hourFormat, minuteFormat;
    /**
     * Both modes reuse these pickers: for a date hourPicker holds the year, middlePicker the month
     * and minutePicker the day; for a time only hourPicker and minutePicker are used and
     * middlePicker is hidden.
     */
    private NumberPicker hourPicker, minutePicker, middlePicker;
    private String[] birthParts = null;
    /**
     * Today's date as read from calendar in setupPickers; it is the upper end of each date range.
     */
    private int currentYear, currentMonth, currentDay;
    /**
     * Lower end of the lost-date range, parsed from the birth extra only for TYPE_LOST_DATE_TIME;
     * for other types it stays 0.
     */
    private int birthYear, birthMonth, birthDay;
    /**
     * Pieces that updateTimeText joins into dateText or timeText; which pieces get filled depends
     * on the picker mode.
     */
    private String defaultTime, birthTime, hourText, minuteText, monthText;
    String dateText, timeText;

    private RelativeLayout dateLayout, timeLayout, extraLayout;
    private TextView dateLabel;
    private TextView dateInput, timeInput, unitText;
    EditText inputEditText;
    private Button doneButton;
    
    Intent intent;
    /* 记录 Picker 类型 */
    private int pickerMode;
    /* 时分上限 */
    private int timeCapHour = 23, timeCapMinute = 59;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_public_help_info_common_change);
    }

    @Override
    protected void initViews() {
        intent = getIntent();
        changeType = intent.getIntExtra(EXTRA_CHANGE_TYPE, 0);
        dateLabel = (TextView) findViewById(R.id.activity_public_help_info_common_tv1);
        dateInput = (TextView) findViewById(R.id.activity_public_help_info_common_input);
        timeInput = (TextView) findViewById(R.id.activity_public_help_info_common_input2);
        dateLayout = (RelativeLayout) findViewById(R.id.activity_public_help_info_common_layout2);
        timeLayout = (RelativeLayout) findViewById(R.id.activity_public_help_info_common_layout1);
        extraLayout = (RelativeLayout) findViewById(R.id.activity_public_help_info_common_layout3);
        inputEditText = (EditText) findView(R.id.activity_public_help_info_common_et);
        unitText = (TextView) findView(R.id.activity_public_help_info_height_input);

        // Inflated once without a parent and reused for every popup; its height is 250 dp
        // converted to pixels for this screen's density.
        pickerView = LayoutInflater.from(this).inflate(R.layout.popupwindow_browse_time_picker, null);
        pickerPopup = new PopupWindow(pickerView, LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(this, 250.0F));

        doneButton = (Button) pickerView.findViewById(R.id.browse_time_picker_done);
        hourPicker = (NumberPicker) pickerView.findViewById(R.id.browse_time_picker_choice_hour);
        middlePicker = (NumberPicker) pickerView.findViewById(R.id.browse_time_picker_choice_middle);
        minutePicker = (NumberPicker) pickerView.findViewById(R.id.browse_time_picker_choice_minute);

        /** 以 changeType 为基准做不同的初始化 */
        switch (changeType) {
            case TYPE_LOST_DATE_TIME:
                title = "走失日期时间";
                extraLayout.setVisibility(View.GONE);
                defaultTime = intent.getStringExtra(EXTRA_TIME_DEFAULT);
                birthTime = intent.getStringExtra(EXTRA_TIME_BABY_BIRTH);

                // The birth extra must hold at least three numeric parts separated by '-', in
                // year, month, day order; they become the earliest selectable date.
                birthParts = birthTime.split("-");
                birthYear = Integer.parseInt(birthParts[0]);
                birthMonth = Integer.parseInt(birthParts[1]);
                birthDay = Integer.parseInt(birthParts[2]);
                middlePicker.setVisibility(View.VISIBLE);
                break;
            // Height and weight hide both date rows and leave only the text field.
            case TYPE_LOST_HEIGHT:
                (dateLayout).setVisibility(View.GONE);
                (timeLayout).setVisibility(View.GONE);

                title = "身高";
                String lostBabyHeight = intent.getStringExtra(EXTRA_LOST_BABY_HEIGHT);
                inputEditText.requestFocus();
                inputEditText.setText(lostBabyHeight);
                if (lostBabyHeight != null) {
                    // Moves the cursor to the end of the prefilled value; skipped when the extra
                    // is missing, since null has no length.
                    inputEditText.setSelection(lostBabyHeight.length());
                }
                break;
            case TYPE_LOST_WEIGHT:
                (dateLayout).setVisibility(View.GONE);
                (timeLayout).setVisibility(View.GONE);

                // Weight replaces the unit label and hint; height keeps the ones from the layout.
                unitText.setText("公斤");
                String lostBabyWeight = intent.getStringExtra(EXTRA_LOST_BABY_WEIGHT);
                inputEditText.setHint("请输入1~99之间的数");

                title = "体重";
                inputEditText.requestFocus();
                inputEditText.setText(lostBabyWeight);
                if (lostBabyWeight != null) {
                    inputEditText.setSelection(lostBabyWeight.length());
                }
                break;
            // Clue dates have no birth bound; the date row later calls setupPickers(1), which
            // starts 14 years before the current year.
            case TYPE_CLUE_DATE_TIME:
                title = "发现线索的日期时间";
                extraLayout.setVisibility(View.GONE);
                middlePicker.setVisibility(View.VISIBLE);
                defaultTime = intent.getStringExtra(EXTRA_TIME_DEFAULT);
                break;
        }

        // For the text-field types, a runnable built with this activity is posted to run 300 ms
        // later on this thread's handler.
        switch (changeType) {
            case TYPE_LOST_HEIGHT:
            case TYPE_LOST_WEIGHT:
                Handler handler = new Handler();
                handler.postDelayed(new CommonChangeRefreshRunnable(this), 300L);
                break;
        }
    }

    @Override
    protected void initData() {
        /* 从默认时间中截取日期和时间 */
        if (changeType == TYPE_CLUE_DATE_TIME || changeType == TYPE_LOST_DATE_TIME) {
            if (defaultTime != null) {
                // Splits the default at its first space: for "A B" the date row shows "A" and the
                // time row "B"; without a space both rows keep their layout text.
                int index = defaultTime.indexOf(" ");
                if (index != -1) {
                    dateText = defaultTime.substring(0, index).trim();
                    dateInput.setText(dateText);

                    timeText = defaultTime.substring(index + 1, defaultTime.length()).trim();
                    timeInput.setText(timeText);
                }
            }
        }
        // Prepares the pickers in birth-bounded mode for every type; each row click sets them up
        // again before the popup is used.
        setupPickers(0);
    }

    @Override
    protected void initListeners() {
        // One ClickHandler class serves the done button and both rows, telling them apart by view
        // id.
        doneButton.setOnClickListener(new ClickHandler());
        (timeLayout).setOnClickListener(new ClickHandler());
        (dateLayout).setOnClickListener(new ClickHandler());

        // DatePickerListener is what time-only mode relies on; setupPickers later swaps these for
        // TimePickerListener, and the time row click calls this method again to put them back.
        hourPicker.setOnValueChangedListener(new DatePickerListener());
        middlePicker.setOnValueChangedListener(new DatePickerListener());
        minutePicker.setOnValueChangedListener(new DatePickerListener());
    }

    @Override
    protected void initTitleBar() {
        // Uses the title chosen in initViews, so initViews must have run first.
        setTitle(title);
        setLeftImageButton(R.drawable.btn_back, new PublicHelpInfoCommonChangeCloseListener(this));
        setRightTextButton("保存", new CommonChangeConfirmListener(this));
    }

    /**
     * Fills the pickers as year, month and day with today as the upper end. Mode 0 starts at the
     * birth date; any other mode spans from 14 years before the current year up to today. It ends
     * by installing TimePickerListener on all three pickers, which keeps the month and day ranges
     * consistent while the user scrolls.
     */
    private void setupPickers(int mode) {
        // Takes a fresh snapshot of now; setupTimeOnlyPickers reuses this same snapshot to decide
        // whether the chosen date is today.
        calendar = Calendar.getInstance();

        yearFormat = new SimpleDateFormat("yyyy");
        monthFormat = new SimpleDateFormat("MM");
        dayFormat = new SimpleDateFormat("dd");

        currentYear = Integer.parseInt(yearFormat.format(calendar.getTime()));
        currentMonth = Integer.parseInt(monthFormat.format(calendar.getTime()));
        currentDay = Integer.parseInt(dayFormat.format(calendar.getTime()));

        /* 设置 hourPicker */
        hourPicker.setMaxValue(currentYear);
        hourPicker.setLabel("年");

        /* 设置 middlePicker */
        middlePicker.setVisibility(View.VISIBLE);
        middlePicker.setLabel("月");

        /* 设置 minutePicker */
        minutePicker.setLabel("日");

        // With a birth year before the current one, years run birthYear..currentYear, months
        // birthMonth..12 and days birthDay..last day of the birth month.
        if (mode == 0) { // 以出生日期为下限
            // hourPicker
            hourPicker.setMinValue(birthYear);
            hourPicker.setValue(birthYear);
            hourPicker.setWrapSelectorWheel(false);

            // middlePicker
            if (birthYear == currentYear)
                middlePicker.setMaxValue(currentMonth);
            else
                middlePicker.setMaxValue(12);
            middlePicker.setMinValue(birthMonth);
            middlePicker.setValue(birthMonth);
            middlePicker.setWrapSelectorWheel(false);

            // minutePicker
            minutePicker.setMinValue(birthDay);
            minutePicker.setValue(birthDay);
            // The day range ends at the birth month's last day, or at today in the current month.
            minutePicker.setMaxValue(maxDayOf(birthYear, birthMonth));
            minutePicker.setWrapSelectorWheel(false);
        }
        else {
            // hourPicker
            hourPicker.setMinValue(currentYear - 14);
            // Starts on the current year, month and day, so the first selection is today.
            hourPicker.setValue(currentYear);
            hourPicker.setWrapSelectorWheel(false);

            // middlePicker
            middlePicker.setMaxValue(currentMonth);
            middlePicker.setMinValue(1);
            middlePicker.setValue(currentMonth);
            middlePicker.setWrapSelectorWheel(false);

            // minutePicker
            minutePicker.setMinValue(1);
            minutePicker.setValue(currentDay);
            minutePicker.setMaxValue(currentDay);
            minutePicker.setWrapSelectorWheel(false);
        }

        hourPicker.setOnValueChangedListener(new TimePickerListener());
        middlePicker.setOnValueChangedListener(new TimePickerListener());
        minutePicker.setOnValueChangedListener(new TimePickerListener());
    }

    /**
     * The isShowing check makes the done button harmless when the popup is already hidden.
     */
    private void dismissPicker() {
        if (pickerPopup.isShowing()) {
            pickerPopup.dismiss();
        }
    }

    /**
     * Last selectable day of a month given as 1 to 12. Calendar months count from 0, so set(year,
     * month, 1) lands on the first of the following month, and one day back is the last day of the
     * asked month: month 2 becomes the first of March, one day earlier is 28 or 29. In the current
     * month today's day is returned instead, so future days cannot be picked.
     */
    private int maxDayOf(int year, int month) {
        if (year == currentYear && month == currentMonth) {
            return currentDay;
        }
        Calendar monthCalendar = Calendar.getInstance();
        monthCalendar.set(year, month, 1);
        monthCalendar.add(Calendar.DAY_OF_MONTH, -1);
        return monthCalendar.get(Calendar.DAY_OF_MONTH);
    }

    private class TimePickerListener implements NumberPicker.OnValueChangedListener {
        @Override
        public void onValueChanged(NumberPicker picker, int oldVal, int newVal, EditText et) {
            switch (picker.getId()) {
                // Year changed: month and day are reset to the start of the range allowed for that
                // year.
                case R.id.browse_time_picker_choice_hour:
                    // 如果年份选定为今年, 则月份区间限制到本月, 并选中一月一号
                    if (newVal == currentYear) {
                        // In the current year months run only up to this month, and the selection
                        // goes to month 1, day 1.
                        middlePicker.setValue(1);
                        middlePicker.setMinValue(1);
                        middlePicker.setMaxValue(currentMonth);

                        minutePicker.setValue(1);
                        minutePicker.setMinValue(1);
                    } else if (newVal <= birthYear) {
                        // At or before the birth year the range starts at the birth month and day.
                        middlePicker.setValue(birthMonth);
                        middlePicker.setMinValue(birthMonth);
                        middlePicker.setMaxValue(12);

                        minutePicker.setMinValue(birthDay);
                        minutePicker.setValue(birthDay);
                    } else {
                        // Any other year allows all twelve months from month 1.
                        middlePicker.setValue(1);
                        middlePicker.setMinValue(1);
                        middlePicker.setMaxValue(12);

                        minutePicker.setValue(1);
                        minutePicker.setMinValue(1);
                    }

                    // Every year change limits the day to the selected month's length, or to today
                    // in the current month.
                    minutePicker.setMaxValue(maxDayOf(newVal, middlePicker.getValue()));
                    break;
                case R.id.browse_time_picker_choice_middle:
                    // Month changed: the day range also depends on the year chosen in hourPicker.
                    int year = hourPicker.getValue(); // 取 hourPicker 的值
                    Calendar monthCalendar = Calendar.getInstance();
                    monthCalendar.set(year, newVal, 1); // 下月一号，减一天即为所选月的最后一天
                    monthCalendar.add(Calendar.DAY_OF_MONTH, -1);

                    // Current month: days run from 1 to today.
                    if (year == currentYear && newVal == currentMonth) {
                        minutePicker.setMinValue(1);
                        minutePicker.setMaxValue(currentDay);
                        minutePicker.setValue(1);
                    } else if (year <= birthYear && newVal <= birthMonth) {
                        minutePicker.setMinValue(birthDay);
                        minutePicker.setValue(birthDay);
                        minutePicker.setMaxValue(Integer
                                .parseInt(dayFormat.format(monthCalendar.getTime())));
                    } else {
                        // Otherwise the whole month is open, from day 1 to its last day.
                        minutePicker.setMinValue(1);
                        minutePicker.setMaxValue(Integer
                                .parseInt(dayFormat.format(monthCalendar.getTime())));
                        minutePicker.setValue(1);
                    }
                    break;
                default:
                    break;
            }

            // Any date change clears the chosen time, so the user picks it again against the new
            // date's limits.
            timeText = "";
            timeInput.setText(timeText);

            minutePicker.setWrapSelectorWheel(false);
            middlePicker.setWrapSelectorWheel(false);
            // Rewrites the date row from the new picker values.
            updateTimeText();

        }
    }

    /**
     * Rebuilds the shown text from the current picker values; in time-only mode an hour change
     * also resets the minute limit.
     */
    private class DatePickerListener implements NumberPicker.OnValueChangedListener {
        @Override
        public void onValueChanged(NumberPicker picker, int oldVal, int newVal, EditText et) {
            // Example: with a cap of 14:30, choosing hour 14 limits minutes to 0..30, and any
            // other hour allows 0..59.
            if (pickerMode == PICKER_TIME_ONLY && picker == hourPicker) {
                minutePicker.setMaxValue(newVal == timeCapHour ? timeCapMinute : 59);
                minutePicker.setWrapSelectorWheel(false);
            }
            updateTimeText();
        }
    }

    /**
     * Builds visible text from the picker values. Time mode gives zero-padded "HH:mm", so hour 9
     * and minute 5 give "09:05", written to timeText and its row; date mode gives the year, then
     * zero-padded month and day, each followed by its picker label, written to dateText and its
     * row. Only the two date-time types change any text.
     */
    private void updateTimeText() {
        // Unpadded default, overwritten in date mode.
        monthText = middlePicker.getValue() + middlePicker.getLabel();

        /** 只有选时分的时候才这样做 */
        if (pickerMode == PICKER_TIME_ONLY && (changeType == TYPE_LOST_DATE_TIME || changeType == TYPE_CLUE_DATE_TIME)) {
            hourText = String.format("%02d", hourPicker.getValue()) + ":";
            minuteText = String.format("%02d", minutePicker.getValue());
        }

        /** 只有选年月日的时候才这样做 */
        if (pickerMode == PICKER_DATE_TIME && (changeType == TYPE_CLUE_DATE_TIME || changeType == TYPE_LOST_DATE_TIME)) {
            hourText = hourPicker.getValue() + hourPicker.getLabel();

            monthText = String.format("%02d", middlePicker.getValue()) + middlePicker.getLabel();
            minuteText = String.format("%02d", minutePicker.getValue()) + minutePicker.getLabel();
        }

        if (changeType == TYPE_CLUE_DATE_TIME || changeType == TYPE_LOST_DATE_TIME) {
            if (pickerMode == PICKER_TIME_ONLY) {
                timeText = hourText + minuteText;
                timeInput.setText(timeText);
            } else {
                dateText = hourText + monthText + minuteText;
                dateInput.setText(dateText);
            }
        }
    }

    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Done closes the popup and commits the current picker values to the row text.
                case R.id.browse_time_picker_done:
                    dismissPicker();
                    updateTimeText();
                    break;
                // Row layout1 opens the year/month/day picker; lost dates are bounded by the birth
                // date, clue dates by the 14-year span.
                case R.id.activity_public_help_info_common_layout1:
                    pickerMode = PICKER_DATE_TIME;
                    pickerPopup.showAtLocation(pickerView, Gravity.BOTTOM, 0, 0);
                    switch (changeType) {
                        case TYPE_LOST_DATE_TIME:
                            refreshPickers();
                            setupPickers(0);
                            break;
                        case TYPE_CLUE_DATE_TIME:
                            refreshPickers();
                            setupPickers(1);
                            break;
                    }
                    break;
                // Row layout2 opens the hour/minute picker. The mode is set before setup so
                // updates format a time, and initListeners replaces the TimePickerListener left by
                // setupPickers with DatePickerListener, which enforces the minute cap.
                case R.id.activity_public_help_info_common_layout2:
                    pickerPopup.showAtLocation(pickerView, Gravity.BOTTOM, 0, 0);
                    pickerMode = PICKER_TIME_ONLY;
                    refreshPickers();
                    setupTimeOnlyPickers();
                    initListeners();
            }
        }
    }

    /**
     * Sets the hour picker to 0..23 and the minute picker to 0..59, or, when the chosen date is
     * today, caps the hour at the current hour and the minute at the current minute in that hour.
     */
    private void setupTimeOnlyPickers() {
        int maxHour = 23, maxMinute = 59;
        hourFormat = new SimpleDateFormat("HH");
        minuteFormat = new SimpleDateFormat("mm");

        // When the date row shows the snapshot's date, the time is capped at the snapshot's hour
        // and minute; otherwise the whole day is open. The match is by exact text against
        // DateUtils.formatChineseDate, so it only holds when the row uses that same formatting.
        if (!StringValidator.isEmpty(dateText)) {
            String formatDate = DateUtils.formatChineseDate(calendar.getTimeInMillis());
            if (dateText.equals(formatDate)) {
                maxHour = Integer.parseInt(hourFormat.format(calendar.getTime()));
                maxMinute = Integer.parseInt(minuteFormat.format(calendar.getTime()));
            }
        }

        // Stored for DatePickerListener, which reapplies the minute cap whenever the hour changes.
        timeCapHour = maxHour;
        timeCapMinute = maxMinute;
        hourPicker.setMaxValue(maxHour);
        hourPicker.setMinValue(0);
        hourPicker.setValue(0);
        hourPicker.setLabel("时");
        hourPicker.setWrapSelectorWheel(false);

        // The hour starts at 0, so the minute cap applies at once only when 0 is also the last
        // allowed hour.
        minutePicker.setMaxValue(maxHour == 0 ? maxMinute : 59);
        minutePicker.setMinValue(0);
        minutePicker.setValue(0);
        minutePicker.setLabel("分");
        minutePicker.setWrapSelectorWheel(false);

        // Time mode shows two pickers; setupPickers makes the middle one visible again.
        middlePicker.setVisibility(View.GONE);
    }

    /**
     * Only the hour and minute pickers are refreshed; the middle picker's visibility is set by the
     * setup methods.
     */
    private void refreshPickers() {
        hourPicker.refreshDrawableState();
        minutePicker.refreshDrawableState();
    }

}
