/*
 * Collects search filters (keyword, sex, a lost-date range, a maximum distance, and age and height
 * ranges) and returns them to the caller as a RESULT_OK intent. Tapping a numeric or date field
 * opens one bottom popup whose three NumberPickers showPicker reconfigures for each field: all
 * three for dates, only the year picker for single numbers. The value listeners and the done
 * button write picker values into the field TextViews. Those views stay the source of truth until
 * submitFilter parses them into the int and long fields, with -1 for blank. While the popup shows,
 * the scroll view is held at popupHeight, and dispatchTouchEvent closes the popup on the next
 * touch.
 */
package com.dorrario.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DateUtils;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.common.date.StringValidator;
import com.dorrario.ui.widget.view.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BrowseFilterActivity extends BaseActivity {

    private EditText keywordEdit;
    private RadioGroup sexGroup;
    private RadioButton allSexButton, maleButton, femaleButton;
    private Button sortOkButton;

    private NumberPicker yearPicker, dayPicker, monthPicker;
    /**
     * Layout params of the scroll view, kept so showPicker and dismissTimePicker can switch its
     * height between popupHeight and wrap_content.
     */
    private ViewGroup.LayoutParams scrollLayoutParams;

    /**
     * now is captured once in initViews and serves as today for every date bound. calendar is
     * scratch space for decoding the from-date.
     */
    private Calendar calendar;
    private Calendar now;
    private SimpleDateFormat yearFormat, monthFormat, dayFormat;
    /**
     * Today's year, month (1–12) and day, refreshed from now each time initDatePicker runs and
     * read by DateValueListener to cap the ranges.
     */
    private int currentYear, currentMonth, currentDay;
    /**
     * Height the scroll view takes while the picker popup is showing.
     */
    int popupHeight;
    private View popupView;
    private Button timePickerDoneButton;

    PopupWindow timePickerPopup;
    ScrollView scrollView;

    private TextView lostTimeFromView, lostTimeToView,
            lostDistanceView, ageFromView, ageToView,
            heightFromView, heightToView;

    private String sex = null; // null: all; "男": male; "女": female;

    /**
     * Which field the popup is editing. The constants follow the same order as fieldViews.
     */
    enum FilterField {
        LOST_TIME_FROM, LOST_TIME_TO, LOST_DISTANCE_TO,
        LOST_AGE_FROM, LOST_AGE_TO, LOST_HEIGHT_FROM, LOST_HEIGHT_TO

    }

    /**
     * -1 marks an unset bound, both here and in the result intent.
     */
    private int ageFrom = -1, ageTo = -1;

    private int heightFrom = -1, heightTo = -1;

    private int distanceTo = -1;

    /**
     * Lost-date bounds in epoch millis. DateValueListener also updates lostTimeFrom live, so the
     * to-date picker can use it as its lower bound before submission.
     */
    private long lostTimeFrom = -1, lostTimeTo = -1;

    /**
     * Holds the seven picker-driven fields so initListeners can attach click handlers in one loop;
     * initViews fills every slot.
     */
    private TextView[] fieldViews = new TextView[7];

    /**
     * Set by showPicker before the popup appears, and read by the value listeners and
     * updatePickerText to decide which view receives the value.
     */
    private FilterField pickerType;

    // Search keyword
    private String keyword;


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_browse_filter);
    }

    @Override
    protected void initViews() {
        scrollView = (ScrollView) findView(R.id.fragment_browse_scrollView);
        keywordEdit = (EditText) findView(R.id.popup_browse_sort_key_word);
        sexGroup = (RadioGroup) findView(R.id.fragment_browse_sex_radiogroup);
        allSexButton = (RadioButton) findView(R.id.fragment_browse_all_sex_radiobutton);
        maleButton = (RadioButton) findView(R.id.fragment_browse_male_radiobutton);
        femaleButton = (RadioButton) findView(R.id.fragment_browse_female_radiobutton);
        sortOkButton = (Button) findView(R.id.fragment_browse_sort_ok);
        scrollLayoutParams = scrollView.getLayoutParams();

        lostTimeFromView = (TextView)findView(R.id.fragment_browse_lost_time_from);
        fieldViews[0] = lostTimeFromView;
        lostTimeToView = (TextView)findView(R.id.fragment_browse_lost_time_to);
        fieldViews[1] = lostTimeToView;

        lostDistanceView = (TextView)findView(R.id.fragment_browse_lost_distance_to);
        fieldViews[2] = lostDistanceView;


        ageFromView = (TextView)findView(R.id.fragment_browse_lost_age_from);
        fieldViews[3] = ageFromView;
        ageToView = (TextView)findView(R.id.fragment_browse_lost_age_to);
        fieldViews[4] = ageToView;

        heightFromView = (TextView)findView(R.id.fragment_browse_lost_height_from);
        fieldViews[5] = heightFromView;
        heightToView = (TextView)findView(R.id.fragment_browse_lost_height_to);
        fieldViews[6] = heightToView;

        popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_browse_time_picker, null);
        // The popup spans the window width and is 250dp tall.
        timePickerPopup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(this, 250.0F));
        // The pickers are looked up by ids that differ from their roles: year uses the hour id,
        // day the minute id and month the middle id. DateValueListener switches on these same ids.
        yearPicker = (NumberPicker)popupView.findViewById(R.id.browse_time_picker_choice_hour);
        dayPicker = (NumberPicker)popupView.findViewById(R.id.browse_time_picker_choice_minute);
        monthPicker = (NumberPicker)popupView.findViewById(R.id.browse_time_picker_choice_middle);
        timePickerDoneButton = (Button)popupView.findViewById(R.id.browse_time_picker_done);

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new FilterLayoutListener(this));

        now = Calendar.getInstance();
        calendar = Calendar.getInstance();

        yearFormat = new SimpleDateFormat("yyyy");
        monthFormat = new SimpleDateFormat("MM");
        dayFormat = new SimpleDateFormat("dd");
    }

    @Override
    protected void initTitleBar() {
        setTitle("筛选");
        setLeftTextButton("取消", new FilterCloseListener(this));
        setRightTextButton("重置", new FilterApplyListener(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // Each field gets its own ClickListener, which dispatches on the view id. The views must
        // already have been found by initViews.
        sexGroup.setOnCheckedChangeListener(new SexCheckedListener());
        sortOkButton.setOnClickListener(new ClickListener());

        keywordEdit.setOnFocusChangeListener(new FocusListener());
        timePickerDoneButton.setOnClickListener(new ClickListener());

        for(TextView view: fieldViews) {
            view.setOnClickListener(new ClickListener());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_DOWN with the popup open, the touch only closes the picker and is reported as
        // handled without reaching the views, so tapping another field closes the popup rather
        // than also opening that field. Otherwise, a down outside the focused EditText hides the
        // soft keyboard before normal dispatch.
        boolean handled = true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if(timePickerPopup != null && timePickerPopup.isShowing()) {
                dismissTimePicker();
            } else {
                View v = getCurrentFocus();
                if (isTouchOutsideEdit(v, event)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                handled = super.dispatchTouchEvent(event);
            }

        } else {
            // Non-down events go straight to the window and then to onTouchEvent, the same route
            // Activity.dispatchTouchEvent takes apart from its down-only onUserInteraction call.
            handled = getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
        }

        return handled;
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its bounds
     * in window coordinates. Edges are exclusive: for an edit at left 40, top 200, 300 wide and 50
     * high, inside means x strictly between 40 and 340 and y strictly between 200 and 250, so a
     * touch on the border counts as outside. A null or non-edit focus gives false, which leaves
     * the keyboard alone.
     */
    private boolean isTouchOutsideEdit(View view, MotionEvent event) {

        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }

        return false;
    }

    /**
     * Refills every view from the saved fields, turning each -1 back into blank text and the null,
     * male or female sex value into the matching radio button.
     */
    private void showSavedValues() {
        keywordEdit.setText(keyword);
        lostTimeFromView.setText(lostTimeFrom == -1? "" : DateUtils.formatChineseDate(lostTimeFrom));
        lostTimeToView.setText(lostTimeTo == -1? "" : DateUtils.formatChineseDate(lostTimeTo));
        lostDistanceView.setText(distanceTo == -1? "" : ""+distanceTo);


        if(sex == null) {
            sexGroup.check(R.id.fragment_browse_all_sex_radiobutton);
        } else if(sex.equals("男")) {
            sexGroup.check(R.id.fragment_browse_male_radiobutton);
        } else {
            sexGroup.check(R.id.fragment_browse_female_radiobutton);
        }

        ageFromView.setText(ageFrom == -1? "" : ""+ageFrom);
        ageToView.setText(ageTo == -1? "" : ""+ageTo);
        heightFromView.setText(heightFrom == -1? "" : ""+heightFrom);
        heightToView.setText(heightTo == -1? "" : ""+heightTo);
    }

    /**
     * Blanks the views and resets sex only. The numeric fields keep their old values until
     * submitFilter reparses the now-empty views into -1. Checking the all button also fires
     * SexCheckedListener, which sets sex to null too.
     */
    final void clearFilters() {
        keywordEdit.setText("");
        lostTimeFromView.setText("");
        lostTimeToView.setText("");
        lostDistanceView.setText("");

        sexGroup.check(R.id.fragment_browse_all_sex_radiobutton);
        sex = null;

        ageFromView.setText("");
        ageToView.setText("");

        heightFromView.setText("");
        heightToView.setText("");
    }

    /**
     * Does nothing unless the popup is showing. The scroll view goes back to wrap_content before
     * the popup is dismissed.
     */
    private void dismissTimePicker() {
        if(timePickerPopup != null && timePickerPopup.isShowing()) {
            scrollLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            scrollView.setLayoutParams(scrollLayoutParams);
            timePickerPopup.dismiss();
        }
    }

    /**
     * Reconfigures the shared pickers for the tapped field. Dates use all three pickers; the other
     * fields show only the year picker, with a unit label and a SingleValueListener. Each range
     * starts at its minimum, and a to-field takes its minimum from its from-field, so the picker
     * offers no to-value below the from-value.
     */
    private void showPicker(FilterField type) {
        keywordEdit.clearFocus();

        hideKeyboard();

        // While the popup covers the bottom of the window, the scroll view is held at popupHeight.
        scrollLayoutParams.height = popupHeight;
        scrollView.setLayoutParams(scrollLayoutParams);
        timePickerPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

        pickerType = type;

        switch (pickerType) {
            case LOST_TIME_FROM:
                // No lower date bound: initDatePicker offers the current year and the 14 before
                // it.
                initDatePicker(-1L);
                break;
            case LOST_TIME_TO:
                // The to-date starts at lostTimeFrom. When that is -1, it gets the same 14-year
                // range as the from-date.
                initDatePicker(lostTimeFrom);
                break;
            case LOST_DISTANCE_TO:
                yearPicker.refreshDrawableState();
                yearPicker.setLabel("公里");
                yearPicker.setOnValueChangedListener(new SingleValueListener());

                dayPicker.setVisibility(View.GONE);
                monthPicker.setVisibility(View.GONE);

                // Distance ranges from 1 to 100 and starts at 1.
                yearPicker.setMaxValue(100);
                yearPicker.setMinValue(1);
                yearPicker.setValue(1);
                break;
            case LOST_AGE_FROM:
                // Age-from spans 0 to 14.
                initAgePicker(0);

                break;
            case LOST_AGE_TO:
                // The age-to minimum is the age-from text, or 0 when it is blank; for an age-from
                // of 6, the picker offers 6 to 14. The text is either blank or a number that this
                // activity wrote.
                String fromText = ageFromView.getText().toString().trim();
                initAgePicker(Integer.parseInt(fromText.equals("")? "0" : fromText));
                break;

            case LOST_HEIGHT_FROM:
                initHeightPicker(50);
                break;
            case LOST_HEIGHT_TO:
                // Height-to likewise starts from height-from, or from 50 when that is blank, and
                // goes up to 150.
                String fromHeightText = heightFromView.getText().toString().trim();
                initHeightPicker(Integer.parseInt(fromHeightText.equals("")? "50" : fromHeightText));
                break;
            default:
                break;
        }

        yearPicker.setWrapSelectorWheel(false);
        dayPicker.setWrapSelectorWheel(false);
        monthPicker.setWrapSelectorWheel(false);
    }

    /**
     * Sets year, month and day ranges for a date field, where time is the lower bound in millis or
     * -1 for none. With a bound, years run from the bound's year to today's, months start at the
     * bound's month and days at the bound's day. Months are capped at today's only when the bound
     * is in the current year, and days at today only when it is also in the current month. For
     * example, a bound on day 10 of month 3 in an earlier year gives months 3–12 and days 10–31.
     */
    private void initDatePicker(Long time) {
        int maxMonth = 12, maxDay = 31;
        int minMonth = 1, minDay = 1;
        int minYear;


        dayPicker.refreshDrawableState();
        monthPicker.refreshDrawableState();
        yearPicker.refreshDrawableState();

        currentYear = Integer.parseInt(yearFormat.format(now.getTime()));
        currentMonth = Integer.parseInt(monthFormat.format(now.getTime()));
        currentDay = Integer.parseInt(dayFormat.format(now.getTime()));

        if (time != -1) {
            calendar.setTimeInMillis(time);
            minYear = Integer.parseInt(yearFormat.format(calendar.getTime()));

            if (minYear == currentYear) {
                maxMonth = currentMonth;
            }

            minMonth = Integer.parseInt(monthFormat.format(calendar.getTime()));
            if (minYear == currentYear && minMonth == currentMonth) {
                maxDay = currentDay;
            }

            minDay = Integer.parseInt(dayFormat.format(calendar.getTime()));
        } else {
            // Without a bound, months span 1–12 and days 1–31. The day maximum stays 31 until
            // DateValueListener narrows it on a year or month change.
            minYear = currentYear - 14;
        }

        yearPicker.setVisibility(View.VISIBLE);
        yearPicker.setMaxValue(currentYear);
        yearPicker.setMinValue(minYear);
        // Each picker starts at its minimum, so the first selection is the lower bound itself.
        yearPicker.setValue(minYear);
        yearPicker.setLabel("年");

        monthPicker.setVisibility(View.VISIBLE);
        monthPicker.setMaxValue(maxMonth);
        monthPicker.setMinValue(minMonth);
        monthPicker.setValue(minMonth);
        monthPicker.setLabel("月");

        dayPicker.setVisibility(View.VISIBLE);
        dayPicker.setMaxValue(maxDay);
        dayPicker.setMinValue(minDay);
        dayPicker.setValue(minDay);
        dayPicker.setLabel("日");

        // Replaces any SingleValueListener left over from an earlier numeric field.
        yearPicker.setOnValueChangedListener(new DateValueListener());
        monthPicker.setOnValueChangedListener(new DateValueListener());
        dayPicker.setOnValueChangedListener(new DateValueListener());
    }

    /**
     * Single-value age picker: the range is minAge to 14, starting at minAge, with the month and
     * day pickers hidden.
     */
    private void initAgePicker(int minAge) {
        yearPicker.refreshDrawableState();
        yearPicker.setLabel("岁");
        yearPicker.setOnValueChangedListener(new SingleValueListener());

        dayPicker.setVisibility(View.GONE);
        monthPicker.setVisibility(View.GONE);

        yearPicker.setMaxValue(14);
        yearPicker.setMinValue(minAge);
        yearPicker.setValue(minAge);
    }

    /**
     * Single-value height picker: the range is minHeight to 150, starting at minHeight, with only
     * the year picker shown.
     */
    private void initHeightPicker(int minHeight) {
        yearPicker.refreshDrawableState();
        yearPicker.setLabel("厘米");
        yearPicker.setOnValueChangedListener(new SingleValueListener());

        dayPicker.setVisibility(View.GONE);
        monthPicker.setVisibility(View.GONE);

        yearPicker.setMaxValue(150);
        yearPicker.setMinValue(minHeight);
        yearPicker.setValue(minHeight);
        yearPicker.refreshDrawableState();
    }

    /**
     * Reads one calendar field of lostTimeFrom through the given format: monthFormat yields 1–12
     * and dayFormat the day of the month. Callers use it only when lostTimeFrom is not -1.
     */
    private int fromDateField(SimpleDateFormat format) {
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(lostTimeFrom);
        return Integer.parseInt(format.format(from.getTime()));
    }

    /**
     * Returns true only when every field's text and sex are empty by StringValidator. As a side
     * effect, it stores the keyword text into keyword.
     */
    private boolean isFilterEmpty() {
        keyword = keywordEdit.getText().toString();
        String lostTimeFrom = lostTimeFromView.getText().toString();
        String lostTimeTo = lostTimeToView.getText().toString();

        String distance = lostDistanceView.getText().toString();

        String ageFrom = ageFromView.getText().toString();
        String ageTo = ageToView.getText().toString();

        String heightFrom = heightFromView.getText().toString();
        String heightTo = heightToView.getText().toString();


        return StringValidator.isEmpty(keyword) && StringValidator.isEmpty(lostTimeFrom)
                && StringValidator.isEmpty(lostTimeTo) && StringValidator.isEmpty(distance)
                && StringValidator.isEmpty(ageFrom) && StringValidator.isEmpty(ageTo)
                && StringValidator.isEmpty(heightFrom) && StringValidator.isEmpty(heightTo)
                && StringValidator.isEmpty(sex);
    }

    /**
     * Parses the views into the fields, turning blank text into -1, puts them into the result
     * intent under these keys, and finishes with RESULT_OK. Because the views are read rather than
     * the fields, a value the pickers set only as text is still picked up.
     */
    private void submitFilter() {
        keyword = keywordEdit.getText().toString();
        String lostTimeFromStr = lostTimeFromView.getText().toString();
        String lostTimeToStr = lostTimeToView.getText().toString();

        String distanceStr = lostDistanceView.getText().toString();

        String ageFromStr = ageFromView.getText().toString();
        String ageToStr = ageToView.getText().toString();

        String heightFromStr = heightFromView.getText().toString();
        String heightToStr = heightToView.getText().toString();

        if (StringValidator.isEmpty(ageFromStr)) {
            ageFrom = -1;
        } else {
            ageFrom = Integer.parseInt(ageFromStr);
        }

        if (StringValidator.isEmpty(ageToStr)) {
            ageTo = -1;
        } else {
            ageTo = Integer.parseInt(ageToStr);
        }

        if (StringValidator.isEmpty(heightFromStr)) {
            heightFrom = -1;
        } else {
            heightFrom = Integer.parseInt(heightFromStr);
        }

        if (StringValidator.isEmpty(heightToStr)) {
            heightTo = -1;
        } else {
            heightTo = Integer.parseInt(heightToStr);
        }

        if (StringValidator.isEmpty(lostTimeFromStr)) {
            lostTimeFrom = -1;
        } else {
            // The date text is in the form the pickers write, and DateUtils.parseChineseDateMillis
            // turns it into millis.
            lostTimeFrom = DateUtils.parseChineseDateMillis(lostTimeFromStr);
        }

        if (StringValidator.isEmpty(distanceStr)) {
            distanceTo = -1;
        } else {
            distanceTo = Integer.parseInt(distanceStr);
        }

        if (StringValidator.isEmpty(lostTimeToStr)) {
            lostTimeTo = -1;
        } else {
            lostTimeTo = DateUtils.parseChineseDateMillis(lostTimeToStr);
        }

        Intent data = new Intent();

        data.putExtra("keyWordStr", keyword);
        data.putExtra("ageFromInt", ageFrom);
        data.putExtra("ageToInt", ageTo);
        data.putExtra("heightFromInt", heightFrom);
        data.putExtra("heightToInt", heightTo);
        data.putExtra("lostTimeFromLong", lostTimeFrom);
        data.putExtra("lostDistanceInt", distanceTo);
        data.putExtra("lostTimeToLong", lostTimeTo);
        data.putExtra("sortSexStr", sex);

        setResult(RESULT_OK, data);

        finish();
    }

    /**
     * Runs when the done button is pressed and copies the current picker values into the edited
     * field. This is what records a value left at its starting minimum, since the value listeners
     * fire only on change. A date is written as the year, two-digit month and two-digit day, each
     * followed by its picker label, so month 3 becomes 03. Unlike DateValueListener, it writes
     * text only and leaves lostTimeFrom as it is.
     */
    private void updatePickerText() {
        String dateText;
        switch (pickerType) {
            case LOST_TIME_FROM:
                dateText = yearPicker.getValue() + yearPicker.getLabel();
                dateText += String.format("%02d", monthPicker.getValue()) + monthPicker.getLabel();
                dateText += String.format("%02d", dayPicker.getValue()) + dayPicker.getLabel();
                lostTimeFromView.setText(dateText);
                break;
            case LOST_TIME_TO:
                dateText = yearPicker.getValue() + yearPicker.getLabel();
                dateText += String.format("%02d", monthPicker.getValue()) + monthPicker.getLabel();
                dateText += String.format("%02d", dayPicker.getValue()) + dayPicker.getLabel();
                lostTimeToView.setText(dateText);
                break;
            case LOST_DISTANCE_TO:
                dateText = ""+yearPicker.getValue();
                lostDistanceView.setText(dateText);
                break;
            case LOST_AGE_FROM:
                dateText = ""+yearPicker.getValue();
                ageFromView.setText(dateText);
                break;
            case LOST_AGE_TO:
                dateText = ""+yearPicker.getValue();
                ageToView.setText(dateText);
                break;
            case LOST_HEIGHT_FROM:
                dateText = ""+yearPicker.getValue();
                heightFromView.setText(dateText);
                break;
            case LOST_HEIGHT_TO:
                dateText = ""+yearPicker.getValue();
                heightToView.setText(dateText);
                break;
            default:
                break;
        }
    }

    /**
     * Focusing the keyword field closes any open picker.
     */
    private class FocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus) {
                dismissTimePicker();
            }
        }
    }

    /**
     * Keeps the three date pickers consistent as the user scrolls, then rewrites the text of the
     * edited date field.
     */
    private class DateValueListener implements NumberPicker.OnValueChangedListener {

        @Override
        public void onValueChanged(NumberPicker picker, int start, int end, EditText input) {
            int changeId = picker.getId();

            switch (changeId) {
                case R.id.browse_time_picker_choice_hour:

                    // Changing the year caps months at the current month in the current year, and
                    // resets month and day to their minimums: 1, or the from-date's month and day
                    // in the from-date's year on the to-date picker. The day range goes from that
                    // minimum to the last day of that month, or to today in the current month.
                    boolean atFromYear = pickerType == FilterField.LOST_TIME_TO && lostTimeFrom != -1
                            && end == yearPicker.getMinValue();
                    int minMonth = atFromYear ? fromDateField(monthFormat) : 1;
                    int minDay = atFromYear ? fromDateField(dayFormat) : 1;
                    if(end == currentYear) {
                        monthPicker.setMinValue(minMonth);
                        monthPicker.setMaxValue(currentMonth);
                    } else {
                        monthPicker.setMinValue(minMonth);
                        monthPicker.setMaxValue(12);
                    }

                    // Calendar months count from 0, so setting the 1-based minMonth on day 1 lands
                    // on the first of the next month, and stepping back one day gives the last day
                    // of minMonth. For example, minMonth 2 gives March 1 and then February 28 or
                    // 29, while minMonth 12 rolls to January 1 of the next year and then December
                    // 31.
                    Calendar monthEnd = Calendar.getInstance();
                    monthEnd.set(end, minMonth, 1);
                    monthEnd.add(Calendar.DATE, -1);
                    dayPicker.setMinValue(minDay);
                    dayPicker.setMaxValue(end == currentYear && minMonth == currentMonth ? currentDay
                            : monthEnd.get(Calendar.DAY_OF_MONTH));
                    monthPicker.setValue(minMonth);
                    dayPicker.setValue(minDay);
                    break;
                case R.id.browse_time_picker_choice_middle:
                    // This local shadows the field, so today's year is read through
                    // BrowseFilterActivity.this.currentYear below.
                    int currentYear = yearPicker.getValue();
                    Calendar calendar = Calendar.getInstance();
                    // end is the 1-based month, so the same 0-based step back yields the last day
                    // of the chosen month; month 4 gives 30.
                    calendar.set(currentYear, end, 1);
                    calendar.add(Calendar.DATE, -1);
                    // Days start at the from-date's day only on the to-picker, when the chosen
                    // year and month are the from-date's own (both pickers at their minimums).
                    // Otherwise they start at 1.
                    int fromDay = pickerType == FilterField.LOST_TIME_TO && lostTimeFrom != -1
                            && currentYear == yearPicker.getMinValue() && end == monthPicker.getMinValue()
                            ? fromDateField(dayFormat) : 1;
                    if(currentYear == BrowseFilterActivity.this.currentYear
                            && end == currentMonth) {
                        dayPicker.setMinValue(fromDay);
                        dayPicker.setMaxValue(currentDay);
                    } else {
                        dayPicker.setMinValue(fromDay);
                        dayPicker.setMaxValue(Integer.parseInt(dayFormat.format(calendar.getTime())));
                    }

                    dayPicker.setValue(fromDay);
                    break;
                // A change on the day picker matches neither case and only rewrites the text
                // below.
                default:
                    break;
            }

            dayPicker.setWrapSelectorWheel(false);
            monthPicker.setWrapSelectorWheel(false);

            // Uses the same text format as updatePickerText.
            String dateText = yearPicker.getValue()+yearPicker.getLabel();
            dateText += String.format("%02d", monthPicker.getValue())+monthPicker.getLabel();
            dateText += String.format("%02d", dayPicker.getValue())+dayPicker.getLabel();

            if (!StringValidator.isEmpty(dateText)) {

                // A new from-date clears the to-date text, except when the from-date is today;
                // then the only valid to-date is also today, and it is filled in. lostTimeFrom is
                // stored right away so the to-picker's bounds follow the new from-date.
                if (pickerType == FilterField.LOST_TIME_FROM) {
                    lostTimeFromView.setText(dateText);
                    if (dateText.equals(DateUtils.formatChineseDate(now.getTime()))) {
                        lostTimeToView.setText(dateText);
                    } else {
                        lostTimeToView.setText("");
                    }
                    lostTimeFrom = DateUtils.parseChineseDateMillis(dateText);
                } else if (pickerType == FilterField.LOST_TIME_TO) {
                    lostTimeToView.setText(dateText);
                }
            }
        }
    }

    /**
     * Writes single-value picker changes straight into the edited field. For these fields only the
     * year picker is visible, so only its id is handled.
     */
    private  class SingleValueListener implements NumberPicker.OnValueChangedListener {

        @Override
        public void onValueChanged(NumberPicker picker, int start, int end, EditText input) {

            int changeId = picker.getId();

            switch (changeId) {
                case R.id.browse_time_picker_choice_hour:
                    switch (pickerType) {
                        case LOST_DISTANCE_TO:
                            String distanceText = "" + end;
                            lostDistanceView.setText(distanceText);
                            break;
                        case LOST_AGE_FROM:
                            String ageFromText = ""+end;
                            // A new age-from clears age-to, whose old value may now be below it.
                            ageToView.setText("");
                            ageFromView.setText(ageFromText);
                            break;
                        case LOST_AGE_TO:
                            String ageToText = ""+end;
                            ageToView.setText(ageToText);
                            break;
                        case LOST_HEIGHT_FROM:
                            String heightFromText = ""+end;
                            // A new height-from clears height-to for the same reason.
                            heightToView.setText("");
                            heightFromView.setText(heightFromText);
                            break;
                        case LOST_HEIGHT_TO:
                            String heightToText = ""+end;
                            heightToView.setText(heightToText);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Each field view opens the picker configured for its own field.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.fragment_browse_lost_time_from:
                    showPicker(FilterField.LOST_TIME_FROM);
                    break;
                case R.id.fragment_browse_lost_time_to:
                    showPicker(FilterField.LOST_TIME_TO);
                    break;
                case R.id.fragment_browse_lost_distance_to:
                    showPicker(FilterField.LOST_DISTANCE_TO);
                    break;
                case R.id.fragment_browse_lost_age_from:
                    showPicker(FilterField.LOST_AGE_FROM);
                    break;
                case R.id.fragment_browse_lost_age_to:
                    showPicker(FilterField.LOST_AGE_TO);
                    break;
                case R.id.fragment_browse_lost_height_from:
                    showPicker(FilterField.LOST_HEIGHT_FROM);
                    break;
                case R.id.fragment_browse_lost_height_to:
                    showPicker(FilterField.LOST_HEIGHT_TO);
                    break;
                case R.id.fragment_browse_sort_ok:
                    // submitFilter already calls finish; the popup is closed after that.
                    submitFilter();
                    dismissTimePicker();
                    break;
                case R.id.browse_time_picker_done:
                    // Done closes the popup and then copies the picker values into the field.
                    dismissTimePicker();
                    updatePickerText();
                    break;

            }
        }
    }


    /**
     * Maps the radio buttons to sex: null for all, otherwise the value that submitFilter sends
     * under sortSexStr.
     */
    private class SexCheckedListener implements RadioGroup.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            switch (checkedId) {
                case R.id.fragment_browse_all_sex_radiobutton:
                    sex = null;
                    break;
                case R.id.fragment_browse_male_radiobutton:
                    sex = "男";
                    break;
                case R.id.fragment_browse_female_radiobutton:
                    sex = "女";
                    break;
            }
        }
    }
}
