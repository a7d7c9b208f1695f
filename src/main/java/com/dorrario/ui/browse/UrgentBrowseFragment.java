/*
 * Shows a paged list of urgent help entries and lets the user narrow it in three ways: a sort
 * menu, an in-page filter form filled through a popup number picker, and a separate filter screen
 * whose result comes back through onActivityResult. Every query goes through loadData, which sends
 * the sort code, the keyword and the stored filter fields to HelpApi.searchHurryHelp with a
 * ResultCallback; -1 and null mean unset. The list adapter reads the list held by HelpLeadCache,
 * and the callback only checks the returned list for emptiness and re-notifies the adapter, so the
 * rows come from that shared list. Filter values live twice, as text in the form views and as
 * stored numbers in the fields, and fillFilters, clearFilters and applyFilters copy between the
 * two. One popup picker serves all seven form fields, and pickerMode, set in showPicker, tells the
 * value listeners and the Done button which field to write.
 */
package com.dorrario.ui.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DateUtils;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.common.date.StringValidator;
import com.dorrario.data.api.HelpApi;
import com.dorrario.data.cache.HelpLeadCache;
import com.dorrario.data.callback.Callback;
import com.dorrario.ui.activity.BrowseFilterActivity;
import com.dorrario.ui.activity.BrowseHelpInfoActivity;
import com.dorrario.ui.activity.GroupChatBaiduMapActivity;
import com.dorrario.ui.adapter.BrowseHelpAdapter;
import com.dorrario.ui.adapter.SortAdapter;
import com.dorrario.ui.widget.view.NumberPicker;
import com.dorrario.ui.widget.view.RefreshListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class UrgentBrowseFragment extends BaseFragment {
    /**
     * Number of entries requested per page; pageIndex counts pages of this size.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Tag handed to RefreshListView together with the refresh callback in bindListeners.
     */
    private static final String URGENT_TAG = "BrowseFragment_urgent";
    /**
     * Marks an unset filter. The int and long filter fields start at it, fillFilters shows an
     * empty field for it, and applyFilters writes the same -1 for empty text.
     */
    private final int noValue = -1;
    /**
     * The filter field the popup picker is editing. It is set only by showPicker and read by the
     * value listeners and applyPickerValue, so it must be set before the Done button is handled,
     * since switching on a null enum throws.
     */
    private PickerMode pickerMode;
    /**
     * Identify lost information object
     */
    public static final String BABY_HELP_INFO_KEY = "babyHelpInfo";
    private View rootView;
    /**
     * The identification of the results returned
     */
    public static final int REQUEST_LOCATION = 10003;
    /**
     * Request code for BrowseFilterActivity; onActivityResult reloads only for this code.
     */
    public static final int REQUEST_FILTER = 10005;
    /**
     * Filter all controls
     */
    private RadioGroup sexGroup;
    private TextView lostTimeFromText;
    private TextView lostTimeToText;
    private TextView distanceToText;
    private TextView ageFromText;
    private TextView ageToText;
    private TextView heightFromText;
    private TextView heightToText;
    private ScrollView scrollView;
    /**
     * Kept so showPicker and hidePicker can switch the scroll view's height between pickerHeight
     * and wrap_content on the same params object.
     */
    private ViewGroup.LayoutParams scrollLayoutParams;
    private EditText keyWordEdit;
    private RadioGroup filterGroup;
    private View timePickerView;
    private PopupWindow timePickerWindow;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private NumberPicker monthPicker;
    private Button pickerDoneButton;
    private Button sortOkButton;
    /**
     * These split a Calendar time into year, month and day numbers for the date picker ranges.
     */
    private SimpleDateFormat yearFormat;
    private SimpleDateFormat monthFormat;
    private SimpleDateFormat dayFormat;
    /**
     * Declare a calendar object
     */
    private Calendar nowCalendar;
    /**
     * Holds the lower-bound date last passed to setupDatePicker, and DatePickerListener compares
     * its year to detect a return to the start year. nowCalendar is taken once in initComponents
     * and is not refreshed afterwards.
     */
    private Calendar pickedCalendar;
    /**
     * Time selection current year, month and day
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * Height given to the scroll view while the picker popup is open, derived in initComponents.
     */
    private int pickerHeight;

    /**
     * Filter values, -1 when unset
     */
    private int ageFrom = noValue;
    private int ageTo = noValue;
    private int heightFrom = noValue;
    private int heightTo = noValue;
    private int distanceTo = noValue;
    /**
     * Key filter sort parameters
     */
    private int sortType = 1;
    /**
     * Lost-time bounds in epoch milliseconds, parsed from the date text by DateUtils, or -1.
     */
    private long lostTimeFrom = noValue;
    private long lostTimeTo = noValue;
    /**
     * Zero-based page sent with each request. A replacing load resets it to 0, and each load-more
     * adds one.
     */
    private int pageIndex = 0;

    /**
     * Lost on the sort parameters
     */
    private String[] sortOptions = {"最相关", "我关注的", "时间从近到远"
        , "时间从远到近", "距离从近到远", "距离从远到近"
    };
    /**
     * Position of the chosen sort label, whose order fixes the sort code: position p is sent as
     * sortType p + 1, so the six labels map to 1 through 6. A value of 0 also makes
     * SortCheckListener color the sort tab gray rather than highlighted.
     */
    private int selectedSort = 0;

    /**
     * Sort and filter radio buttons
     */
    private RadioButton sortRadio;
    private RadioButton chooseRadio;

    /**
     * Filter text views that open the picker
     */
    private TextView[] textViews = new TextView[7];

    private ImageView sortArrow;
    private ImageView choseArrow;
    private ImageView deleteIcon;

    private RefreshListView refreshListView;
    private ListView sortListView;
    private SortAdapter sortAdapter;
    private BrowseHelpAdapter helpAdapter;
    private List<String> sortNames;
    private String keyWord;
    /**
     * Sex string sent with the query; null means any sex. RadioCheckListener sets it from
     * sexGroup, the filter screen can replace it, and clearFilters resets it.
     */
    private String sexFilter = null;
    private ImageView locationIcon;
    /**
     * True until the first result arrives, so onResult can report an empty list to emptyCallback
     * only once.
     */
    private boolean firstLoad = true;
    private EmptyCallback emptyCallback;
    /**
     * Must be set before the first load can return an empty list, because onResult calls
     * emptyCallback without a null check.
     */
    public void setCallback(EmptyCallback callback) {
        this.emptyCallback = callback;
    }

    /**
     * Set when list scrolling goes idle, then consumed by the next onScroll call to decide whether
     * pull-to-load-more is enabled.
     */
    private boolean reachedEnd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        rootView = super.inflateView(inflater, container, R.layout.fragment_urgent_browse);

        // initComponents must run before initSortList, because initSortList starts the first load
        // and its callback uses helpAdapter and refreshListView. Listeners are bound last, once
        // every view exists.
        initComponents();
        initSortList();
        initTitle();
        bindListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unchecking the sort/filter group, when a tab is checked, goes through
        // RadioCheckListener's -1 case and returns the screen to the result list.
        if (filterGroup != null) {
            filterGroup.check(-1);
        }
        // Re-notified on each resume so the list redraws from the shared HelpLeadCache list.
        if (helpAdapter != null) {
            helpAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The picker popup and the soft keyboard are closed before the fragment leaves the
        // foreground.
        hidePicker();
        hideKeyboard();
    }

    private void initComponents() {
        keyWordEdit = (EditText) findView(rootView, R.id.popup_browse_sort_key_word);

        sexGroup = (RadioGroup) findView(rootView, R.id.fragment_browse_sex_radiogroup);
        refreshListView = (RefreshListView)
            rootView.findViewById(R.id.fragment_browse_urgent_help_listview);
        // Load-more starts disabled; ScrollListener turns it on once the list holds more rows than
        // fit on screen.
        refreshListView.setPullLoadEnable(false);
        sortListView = (ListView) rootView.findViewById(R.id.fragment_browse_sort_listview);
        filterGroup = (RadioGroup) rootView.findViewById(R.id.fragment_browse_chose_group);
        sortArrow = (ImageView) rootView.findViewById(R.id.fragment_browse_arrow_sort);
        choseArrow = (ImageView) rootView.findViewById(R.id.fragment_browse_arrow_chose);
        sortRadio = (RadioButton) rootView.findViewById(R.id.fragment_browse_sort);
        chooseRadio = (RadioButton) rootView.findViewById(R.id.fragment_browse_chose);
        sortOkButton = (Button) findView(rootView, R.id.fragment_browse_sort_ok);
        scrollView = (ScrollView) rootView.findViewById(R.id.fragment_browse_scrollView);
        deleteIcon = (ImageView) rootView.findViewById(R.id.fragment_browse_icon_delete);
        locationIcon = (ImageView) findView(rootView, R.id.fragment_browse_location);
        // Stored once here; showPicker and hidePicker edit and reapply this same object.
        scrollLayoutParams = scrollView.getLayoutParams();

        lostTimeFromText = (TextView) rootView.findViewById(R.id.fragment_browse_lost_time_from);
        // The seven form fields are collected in textViews so bindListeners can give each a
        // ClickListener. A new field needs a larger array, or the loop there meets a null slot.
        textViews[0] = lostTimeFromText;
        lostTimeToText = (TextView) rootView.findViewById(R.id.fragment_browse_lost_time_to);
        textViews[1] = lostTimeToText;
        distanceToText =
            (TextView) rootView.findViewById(R.id.fragment_browse_lost_distance_to);
        textViews[2] = distanceToText;
        ageFromText = (TextView) rootView.findViewById(R.id.fragment_browse_lost_age_from);
        textViews[3] = ageFromText;
        ageToText = (TextView) rootView.findViewById(R.id.fragment_browse_lost_age_to);
        textViews[4] = ageToText;
        heightFromText =
            (TextView) rootView.findViewById(R.id.fragment_browse_lost_height_from);
        textViews[5] = heightFromText;
        heightToText = (TextView) rootView.findViewById(R.id.fragment_browse_lost_height_to);
        textViews[6] = heightToText;

        // The popup is inflated without a parent and shown by showPicker at the bottom of the
        // window. Its three NumberPickers are reused for every mode: the hour picker holds the
        // year or the single value, the middle picker the month and the minute picker the day.
        timePickerView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_browse_time_picker, null);
        timePickerWindow = new PopupWindow(timePickerView, ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtil.dpToPx(getActivity(), 250.0F));
        hourPicker = (NumberPicker) timePickerView.findViewById(R.id.browse_time_picker_choice_hour);
        minutePicker = (NumberPicker) timePickerView.findViewById(R.id.browse_time_picker_choice_minute);
        monthPicker = (NumberPicker) timePickerView.findViewById(R.id.browse_time_picker_choice_middle);
        pickerDoneButton = (Button) timePickerView.findViewById(R.id.browse_time_picker_done);
        // Screen height minus the status bar minus 380dp, so the form is shortened while the 250dp
        // popup covers the bottom. Example: a 1920px screen with a 72px status bar at density 3
        // gives 1920 - 72 - 1140 = 708px.
        pickerHeight = DensityUtil.getDisplayMetrics(getActivity()).heightPixels
            - DensityUtil.getStatusBarHeight(getActivity()) - DensityUtil.dpToPx(getActivity(), 380.0F);
        nowCalendar = Calendar.getInstance();
        pickedCalendar = Calendar.getInstance();
        yearFormat = new SimpleDateFormat("yyyy");
        monthFormat = new SimpleDateFormat("MM");
        dayFormat = new SimpleDateFormat("dd");

        // The adapter wraps the HelpLeadCache list directly, and nothing in this class adds rows
        // to it, so results appear through that shared list.
        helpAdapter = new BrowseHelpAdapter(getActivity(), HelpLeadCache.getInstance().getHelpInfos(),
            R.layout.adapter_item_browse_urgent);
        refreshListView.setAdapter(helpAdapter);
    }

    private void initSortList() {
        // First query: page 0, replacing the list, with sort code 1 and every filter unset.
        loadData(true, true);
        sortNames = new ArrayList<>();
        // Copies the fixed labels into a list for SortAdapter, keeping their order and so the
        // position-to-sort-code mapping.
        Collections.addAll(sortNames, sortOptions);

        sortAdapter = new SortAdapter(getActivity(), sortNames,
            R.layout.adapter_item_browse_sort);
        sortListView.setAdapter(sortAdapter);
    }

    private void initTitle() {
        setTitle("寻找孩子");

        /* Title back arrow */
        setLeftIcon(R.drawable.btn_back, new HelpBackClickListener(this));
    }

    /**
     * Both radio groups get RadioCheckListener, which switches on the checked button id: sex
     * buttons set sexFilter and the sort tab opens the sort list.
     */
    private void bindListeners() {
        // Set up two kinds of views need dynamic update information
        sexGroup.setOnCheckedChangeListener(new RadioCheckListener());
        filterGroup.setOnCheckedChangeListener(new RadioCheckListener());
        // The same ItemClickListener class serves both lists and tells them apart by the parent's
        // id.
        refreshListView.setOnItemClickListener(new ItemClickListener());
        refreshListView.setRefreshListenerWithTime(new RefreshCallback(), URGENT_TAG);
        sortListView.setOnItemClickListener(new ItemClickListener());
        deleteIcon.setOnClickListener(new ClickListener());
        sortRadio.setOnCheckedChangeListener(new SortCheckListener());
        pickerDoneButton.setOnClickListener(new ClickListener());
        sortOkButton.setOnClickListener(new ClickListener());
        locationIcon.setOnClickListener(new ClickListener());
        chooseRadio.setOnClickListener(new ClickListener());
        keyWordEdit.setOnFocusChangeListener(new FocusListener());
        refreshListView.setOnScrollListener(new ScrollListener());
        // Each form field opens the picker through ClickListener, which maps the view id to a
        // PickerMode.
        for (TextView textView : textViews) {
            textView.setOnClickListener(new ClickListener());
        }
    }

    /**
     * Returns to the result list by hiding the filter form, the delete icon and both tab arrows.
     */
    private void showListOnly() {
        scrollView.setVisibility(View.GONE);
        refreshListView.setVisibility(View.VISIBLE);
        deleteIcon.setVisibility(View.GONE);
        sortArrow.setVisibility(View.GONE);
        choseArrow.setVisibility(View.GONE);
    }

    /**
     * reset true starts again at page 0, and false asks for the next page. clearOld becomes
     * ResultCallback's flag, which chooses between a progress dialog with the first-load empty
     * check and stopping the pull animations. Example: pull-to-refresh calls (true, false), so it
     * asks for page 0 without a dialog and onResult stops the animations.
     */
    private void loadData(boolean reset, boolean clearOld) {
        if (reset) {
            pageIndex = 0;
        } else {
            pageIndex++;
        }
        // The stored filter fields are sent as they are; the text in the form views is not read
        // here, so form edits take effect only once they are copied into the fields.
        HelpApi.searchHurryHelp(pageIndex, PAGE_SIZE, sortType, keyWord,
            lostTimeFrom, lostTimeTo, distanceTo, sexFilter, ageFrom,
            ageTo, heightFrom, heightTo, new ResultCallback(clearOld));
    }

    /**
     * Writes the stored filter values back into the form, showing an empty field for -1. The
     * delete icon uses this to undo edits that were not applied.
     */
    private void fillFilters() {
        keyWordEdit.setText(keyWord);
        lostTimeFromText.setText(lostTimeFrom == noValue ? "" : DateUtils.formatChineseDate(lostTimeFrom));
        lostTimeToText.setText(lostTimeTo == noValue ? "" : DateUtils.formatChineseDate(lostTimeTo));
        distanceToText.setText(distanceTo == noValue ? "" : distanceTo + "");

        // null selects the all button, the first sex string selects the male button, and any other
        // value selects the female button. Checking a button also fires RadioCheckListener, which
        // sets sexFilter to the matching value again.
        if (sexFilter == null) {
            sexGroup.check(R.id.fragment_browse_all_sex_radiobutton);
        } else {
            if (sexFilter.equals("男")) {
                sexGroup.check(R.id.fragment_browse_male_radiobutton);
            } else {
                sexGroup.check(R.id.fragment_browse_female_radiobutton);
            }
        }

        ageFromText.setText(ageFrom == noValue ? "" : ageFrom + "");
        ageToText.setText(ageTo == noValue ? "" : ageTo + "");
        heightFromText.setText(heightFrom == noValue ? "" : heightFrom + "");
        heightToText.setText(heightTo == noValue ? "" : heightTo + "");
    }

    /**
     * Empties the form text and resets the sex choice. The stored age, height, distance and time
     * filters keep their values, so later queries still send them until they are overwritten.
     */
    private void clearFilters() {
        keyWordEdit.setText("");
        lostTimeFromText.setText("");
        lostTimeToText.setText("");
        distanceToText.setText("");

        sexGroup.check(R.id.fragment_browse_all_sex_radiobutton);
        // Also set directly, because RadioCheckListener sets it only when the check actually
        // changes.
        sexFilter = null;


        ageFromText.setText("");
        ageToText.setText("");
        heightFromText.setText("");
        heightToText.setText("");
    }

    private class ScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //Rolling will stop
            if (scrollState == SCROLL_STATE_IDLE) {
                // Only marks the idle point; the next onScroll call makes the check because it has
                // the item counts.
                reachedEnd = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem
            , int visibleItemCount, int totalItemCount) {
            if (reachedEnd) {
                // When every item fits on screen there is nothing below to pull in. Example: 6
                // items with 6 visible turns load-more off, while 25 items with 8 visible turns it
                // on.
                if (totalItemCount == visibleItemCount) {
                    refreshListView.setPullLoadEnable(false);
                } else {
                    refreshListView.setPullLoadEnable(true);
                }
                // Cleared so the check runs once per idle, not on every scroll frame.
                reachedEnd = false;
            }
        }
    }

    private class FocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focusing the keyword box closes an open picker, so the picker popup and the keyboard
            // are not shown together.
            if (hasFocus) {
                hidePicker();
            }
        }
    }

    private class SortCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the sort radio has this listener, so only its id is handled.
            switch (buttonView.getId()) {
                case R.id.fragment_browse_sort:
                    if (isChecked) {
                        sortRadio.setTextColor(getResources().getColor(R.color.blue));
                    } else {
                        // Closing the sort tab hides the keyboard, and the tab color then shows
                        // whether a non-default sort is active.
                        hideKeyboard();
                        if (selectedSort == 0) {
                            sortRadio.setTextColor(getResources().getColor(R.color.gray));
                        } else {
                            sortRadio.setTextColor(getResources().getColor(R.color.color_f98425));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /// Hidden time picker
    private void hidePicker() {
        // Does nothing when the popup is not showing, so onPause and other callers can call it at
        // any time. The scroll view height is restored before the popup is dismissed.
        if (timePickerWindow != null && timePickerWindow.isShowing()) {
            scrollLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            scrollView.setLayoutParams(scrollLayoutParams);
            timePickerWindow.dismiss();
        }
    }

    /// Display selectable time controls
    private void showPicker(PickerMode pickerMode) {
        // The keyword box loses focus and the keyboard closes first. The form is then shortened to
        // pickerHeight and the popup shown, and the mode's ranges are set last.
        keyWordEdit.clearFocus();
        hideKeyboard();
        scrollLayoutParams.height = pickerHeight;
        scrollView.setLayoutParams(scrollLayoutParams);
        // Display the popup window
        timePickerWindow.showAtLocation(timePickerView, Gravity.BOTTOM, 0, 0);
        this.pickerMode = pickerMode;

        switch (this.pickerMode) {
            case LOST_TIME_FROM:
                // -1 gives the unbounded range covering the last fourteen years.
                setupDatePicker(-1L);
                break;
            case LOST_TIME_TO:
                // The "to" range starts at the date shown in the "from" field, which
                // DatePickerListener writes as soon as the "from" picker moves. With no "from"
                // value this is -1, and the full fourteen-year range is used.
                String fromText = lostTimeFromText.getText().toString().trim();
                setupDatePicker(fromText.equals("") ? -1L : DateUtils.parseChineseDateMillis(fromText));
                break;
            case LOST_DISTANCE_TO:
                // Refresh picker and set prompt text
                hourPicker.refreshDrawableState();
                // Distance uses only the hour picker, with a range of 0 to 100 starting at 0.
                hourPicker.setLabel("公里");
                hourPicker.setOnValueChangedListener(new AgeHeightPickerListener());
                //selectPicker hides two,
                minutePicker.setVisibility(View.GONE);
                monthPicker.setVisibility(View.GONE);
                hourPicker.setMaxValue(100);
                hourPicker.setMinValue(0);
                hourPicker.setValue(0);
                break;
            case LOST_AGE_FROM:
                setupAgePicker(0);
                break;
            case LOST_AGE_TO:
                // Age-to starts at the age-from value, or at 0 when that is empty, so the range is
                // from-value to 14. Example: age-from 6 gives a picker of 6 to 14 starting at 6.
                // The field holds only digits written by the picker or fillFilters, so parseInt
                // accepts it.
                String text = ageFromText.getText().toString().trim();
                setupAgePicker(Integer.parseInt(text.equals("") ? "0" : text));
                break;
            case LOST_HEIGHT_FROM:
                setupHeightPicker(50);
                break;
            case LOST_HEIGHT_TO:
                // Height-to works the same way, starting at height-from or 50, up to 150.
                text = heightFromText.getText().toString().trim();
                setupHeightPicker(Integer.parseInt(text.equals("") ? "50" : text));
                break;
            default:
                break;
        }
        //Set the time picker loop to break open
        hourPicker.setWrapSelectorWheel(false);
        // Applied after each mode's ranges are set, so every picker stops at its ends instead of
        // wrapping from max back to min.
        minutePicker.setWrapSelectorWheel(false);
        monthPicker.setWrapSelectorWheel(false);
    }

    /**
     * picked is a lower-bound date in milliseconds, or -1 for none. Years run from the start year
     * to currentYear, and months and days start at 1..12 and 1..31 before being narrowed below.
     */
    private void setupDatePicker(Long picked) {
        // Refresh picker and set prompt text
        minutePicker.refreshDrawableState();
        monthPicker.refreshDrawableState();
        hourPicker.refreshDrawableState();

        int startYear;
        int startMonth = 1;
        int endMonth = 12;
        int startDay = 1;
        int endDay = 31;

        // Today's date as numbers, also kept in the fields DatePickerListener uses to cap months
        // and days.
        currentYear = Integer.parseInt(yearFormat.format(nowCalendar.getTime()));
        currentMonth = Integer.parseInt(monthFormat.format(nowCalendar.getTime()));
        currentDay = Integer.parseInt(dayFormat.format(nowCalendar.getTime()));

        // A lower bound starts the range at the picked date. Months end at the current month only
        // when the picked year is the current year. Days end at today only when the picked year
        // and month are the current ones.
        if (picked != -1L) {
            // Also kept in pickedCalendar for DatePickerListener's start-year check. Example: a
            // bound on the 5th of month 3 in the current year, with today the 20th of month 7,
            // gives months 3..7 and days 5..31. Days would end at 20 only if month 3 were the
            // current month.
            pickedCalendar.setTimeInMillis(picked);
            startYear = Integer.parseInt(yearFormat.format(pickedCalendar.getTime()));
            if (startYear == currentYear) {
                endMonth = currentMonth;
            }

            startMonth = Integer.parseInt(monthFormat.format(pickedCalendar.getTime()));
            if (startYear == currentYear && startMonth == currentMonth) {
                endDay = currentDay;
            }

            startDay = Integer.parseInt(dayFormat.format(pickedCalendar.getTime()));

        } else {
            // With no bound, years reach back fourteen from the current year, and months and days
            // stay 1..12 and 1..31.
            startYear = currentYear - 14;

        }

        // Each picker starts at its minimum, so an untouched picker yields the earliest allowed
        // date.
        hourPicker.setVisibility(View.VISIBLE);
        hourPicker.setMaxValue(currentYear);
        hourPicker.setMinValue(startYear);
        hourPicker.setValue(startYear);
        hourPicker.setLabel("年");

        monthPicker.setVisibility(View.VISIBLE);
        monthPicker.setMaxValue(endMonth);
        monthPicker.setMinValue(startMonth);
        monthPicker.setValue(startMonth);
        monthPicker.setLabel("月");

        minutePicker.setVisibility(View.VISIBLE);
        minutePicker.setMaxValue(endDay);
        minutePicker.setMinValue(startDay);
        minutePicker.setValue(startDay);
        minutePicker.setLabel("日");

        // The hour picker is shared with the single-value modes, so the date listener is set again
        // each time the date picker is opened.
        hourPicker.setOnValueChangedListener(new DatePickerListener());
        monthPicker.setOnValueChangedListener(new DatePickerListener());
        minutePicker.setOnValueChangedListener(new DatePickerListener());
    }

    /**
     * A single picker from min to 14, starting at min, with the other two hidden; min must not
     * exceed 14.
     */
    private void setupAgePicker(int min) {
        // Refresh picker and set prompt text
        hourPicker.refreshDrawableState();
        hourPicker.setLabel("岁");
        hourPicker.setOnValueChangedListener(new AgeHeightPickerListener());

        //selectPicker hides two,
        minutePicker.setVisibility(View.GONE);
        monthPicker.setVisibility(View.GONE);

        hourPicker.setMaxValue(14);
        hourPicker.setMinValue(min);
        hourPicker.setValue(min);
    }

    /**
     * A single picker from min to 150, starting at min, with the other two hidden.
     */
    private void setupHeightPicker(int min) {
        // Refresh picker and set prompt text
        hourPicker.refreshDrawableState();
        hourPicker.setLabel("厘米");
        hourPicker.setOnValueChangedListener(new AgeHeightPickerListener());

        //selectPicker hides two,
        minutePicker.setVisibility(View.GONE);
        monthPicker.setVisibility(View.GONE);

        hourPicker.setMaxValue(150);
        hourPicker.setMinValue(min);
        hourPicker.setValue(min);
        hourPicker.refreshDrawableState();
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                case R.id.fragment_browse_sort_listview:
                    // Choosing a new sort moves the highlight and returns to the list. Choosing
                    // the same entry again skips that step but still reloads.
                    if (selectedSort != position) {
                        sortAdapter.setSelectedPosition(position);
                        selectedSort = position;
                        sortAdapter.notifyDataSetChanged();
                        showListOnly();
                        filterGroup.clearCheck();
                    }

                    // Example: position 4, the fifth label, is sent as sortType 5, and the list is
                    // reloaded from page 0.
                    sortType = position + 1;
                    loadData(true, true);
                    break;
                default:
                    // Position 0 is skipped and the adapter is read at position - 1, so list
                    // positions run one ahead of adapter positions. The entry goes to the detail
                    // screen as a Serializable extra, so adapter items must implement Serializable
                    // or the cast throws.
                    if (position == 0) {
                        break;
                    }
                    Intent intent = new Intent(getActivity(), BrowseHelpInfoActivity.class);
                    intent.putExtra(BABY_HELP_INFO_KEY,
                        (Serializable) helpAdapter.getItem(position - 1));
                    startActivity(intent);
                    break;
            }
        }
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fragment_browse_lost_time_from:
                    showPicker(PickerMode.LOST_TIME_FROM);
                    break;
                case R.id.fragment_browse_lost_time_to:
                    showPicker(PickerMode.LOST_TIME_TO);
                    break;
                case R.id.fragment_browse_lost_distance_to:
                    showPicker(PickerMode.LOST_DISTANCE_TO);
                    break;
                case R.id.fragment_browse_lost_age_from:
                    showPicker(PickerMode.LOST_AGE_FROM);
                    break;
                case R.id.fragment_browse_lost_age_to:
                    showPicker(PickerMode.LOST_AGE_TO);
                    break;
                case R.id.fragment_browse_lost_height_from:
                    showPicker(PickerMode.LOST_HEIGHT_FROM);
                    break;
                case R.id.fragment_browse_lost_height_to:
                    showPicker(PickerMode.LOST_HEIGHT_TO);
                    break;
                // The sort OK button only empties the form: it sends no query, and the stored
                // filters keep their values.
                case R.id.fragment_browse_sort_ok:
                    // Reset
                    clearFilters();

                    break;
                case R.id.fragment_browse_chose:
                    // The chosen filters come back through onActivityResult under REQUEST_FILTER.
                    Intent filterIntent = new Intent(getActivity(), BrowseFilterActivity.class);
                    startActivityForResult(filterIntent, REQUEST_FILTER);
                    break;
                case R.id.fragment_browse_location:
                    //Turn on the map activity
                    Intent intent4 = new Intent(getActivity(), GroupChatBaiduMapActivity.class);
                    startActivityForResult(intent4, REQUEST_LOCATION);
                    break;
                case R.id.fragment_browse_icon_delete:
                    // Clearing the tab group returns to the list through RadioCheckListener.
                    // searchReady, set after each result, then decides whether the form is emptied
                    // or refilled from the stored values.
                    filterGroup.clearCheck();
                    hidePicker();
                    if (searchReady) {
                        clearFilters();
                    } else {
                        fillFilters();
                    }

                    break;
                case R.id.browse_time_picker_done:
                    // The popup closes before the value is written, and applyPickerValue targets
                    // the field chosen by the showPicker call that opened it.
                    hidePicker();
                    applyPickerValue();
                    break;
                default:
                    break;
            }

        }
    }

    private class RefreshCallback implements RefreshListView.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Pull-to-refresh reloads page 0 with clearOld false, so no dialog appears and
            // onResult stops the pull animation.
            loadData(true, false);
        }

        @Override
        public void onLoadMore() {
            // Asks for the next page; if the load fails, onError moves pageIndex back so a retry
            // asks for the same page.
            loadData(false, false);
        }
    }

    private class ResultCallback implements Callback {

        /**
         * Holds loadData's clearOld argument. It is true for the first load and for loads after a
         * sort or filter change, and false for pull-to-refresh and load-more.
         */
        private boolean isRefresh;

        public ResultCallback(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onComplete() {
            // The loading dialog is shown only for replacing loads; onResult and onError dismiss
            // it.
            if (isRefresh) {
                showProgress("正在加载...");
            }
        }

        @Override
        public void onProgress(long total, long current) {

        }

        @Override
        public void onResult(Object result) {
            // Only checks the result for emptiness to show a toast; the rows themselves come from
            // the shared list behind helpAdapter.
            showListResult(result);

            dismissProgress();
            // Pull-driven loads stop both animations, while replacing loads check for an empty
            // first result instead.
            if (!isRefresh) {
                refreshListView.stopRefresh();
                refreshListView.stopLoadMore();
            } else {
                // If it's the first to load and the load data is empty, the event is executed
                if (helpAdapter.getCount() <= 0 && firstLoad) {
                    emptyCallback.onEmpty();
                }
            }
            // Cleared after the first result of any kind, so onEmpty can fire only for the very
            // first load.
            firstLoad = false;
            helpAdapter.notifyDataSetChanged();
            // True only when every filter field is empty and no sex is chosen. The delete icon
            // reads this flag to choose between clearing the fields and restoring the stored
            // values. Computing it also copies the keyword box into keyWord, so the applied
            // keyword is put back afterwards.
            String appliedKeyWord = keyWord;
            searchReady = isFilterFilled();
            keyWord = appliedKeyWord;
            // Unchecking the tab group brings the result list back into view after each result.
            filterGroup.clearCheck();
        }

        @Override
        public void onError(int errorCode, String message) {
            dismissProgress();
            showToast(message);
            if (!isRefresh) {
                // Load-more advanced pageIndex before the request, so stepping back keeps the next
                // try on the failed page. Example: page 2 fails, pageIndex returns to 1, and the
                // retry asks for page 2 again. A failed pull-to-refresh stays at 0.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                refreshListView.stopRefresh();
                refreshListView.stopLoadMore();
            }
        }
    }

    private void showListResult(Object result) {
        // The result must be a List or null for this cast to succeed. A null or empty list shows
        // the no-more-entries toast.
        List<?> infos = (List<?>) result;
        if (infos == null || infos.size() <= 0) {
            showToast("暂无更多求助信息");
        }
    }

    /**
     * Starts true, which matches an empty form before the first result.
     */
    boolean searchReady = true;

    /**
     * True only when StringValidator.isEmpty holds for all eight field texts and for sexFilter.
     */
    private boolean isFilterFilled() {
        keyWord = keyWordEdit.getText().toString();
        String fromTime = lostTimeFromText.getText().toString();
        String toTime = lostTimeToText.getText().toString();
        String distance = distanceToText.getText().toString();

        String fromAge = ageFromText.getText().toString();
        String toAge = ageToText.getText().toString();
        String fromHeight = heightFromText.getText().toString();
        String toHeight = heightToText.getText().toString();

        return StringValidator.isEmpty(keyWord) && StringValidator.isEmpty(fromTime)
            && StringValidator.isEmpty(toTime) && StringValidator.isEmpty(distance)
            && StringValidator.isEmpty(fromAge) && StringValidator.isEmpty(toAge)
            && StringValidator.isEmpty(fromHeight) && StringValidator.isEmpty(toHeight)
            && StringValidator.isEmpty(sexFilter);
    }

    /**
     * Copies the form into the stored filters and starts a replacing load from page 0. Empty text
     * becomes -1, numbers are parsed with Integer.parseInt and dates with
     * DateUtils.parseChineseDateMillis. Example: age fields "3" and "" give ageFrom 3 and ageTo
     * -1.
     */
    private void applyFilters() {
        // Obtaining filter information
        keyWord = keyWordEdit.getText().toString();
        String fromTime = lostTimeFromText.getText().toString();
        String toTime = lostTimeToText.getText().toString();
        String distance = distanceToText.getText().toString();

        String fromAge = ageFromText.getText().toString();
        String toAge = ageToText.getText().toString();
        String fromHeight = heightFromText.getText().toString();
        String toHeight = heightToText.getText().toString();

        if (StringValidator.isEmpty(fromAge)) {
            ageFrom = -1;
        } else {
            ageFrom = Integer.parseInt(fromAge);
        }
        if (StringValidator.isEmpty(toAge)) {
            ageTo = -1;
        } else {
            ageTo = Integer.parseInt(toAge);
        }
        if (StringValidator.isEmpty(fromHeight)) {
            heightFrom = -1;
        } else {
            heightFrom = Integer.parseInt(fromHeight);
        }
        if (StringValidator.isEmpty(toHeight)) {
            heightTo = -1;
        } else {
            heightTo = Integer.parseInt(toHeight);
        }
        if (StringValidator.isEmpty(fromTime)) {
            lostTimeFrom = -1L;
        } else {
            lostTimeFrom = DateUtils.parseChineseDateMillis(fromTime);
        }
        if (StringValidator.isEmpty(distance)) {
            distanceTo = -1;
        } else {
            distanceTo = Integer.parseInt(distance);
        }
        if (StringValidator.isEmpty(toTime)) {
            lostTimeTo = -1L;
        } else {
            lostTimeTo = DateUtils.parseChineseDateMillis(toTime);
        }

        loadData(true, true);
    }

    /**
     * Writes the picker's current values into the field for pickerMode. Pressing Done without
     * moving a picker therefore still records its starting value, for example an age-from of 0.
     */
    private void applyPickerValue() {
        switch (pickerMode) {
            case LOST_TIME_FROM:
                // The date text is the year, then the zero-padded month and day, each followed by
                // its picker label. Example: month 3 and day 7 become 03 and 07.
                String year = hourPicker.getValue() + hourPicker.getLabel();
                String month = String.format("%02d", monthPicker.getValue()) + monthPicker.getLabel();
                String day = String.format("%02d", minutePicker.getValue()) + minutePicker.getLabel();
                String date = year + month + day;
                lostTimeFromText.setText(date);
                break;
            case LOST_TIME_TO:
                year = hourPicker.getValue() + hourPicker.getLabel();
                month = String.format("%02d", monthPicker.getValue()) + monthPicker.getLabel();
                day = String.format("%02d", minutePicker.getValue()) + minutePicker.getLabel();
                date = year + month + day;
                lostTimeToText.setText(date);
                break;
            case LOST_DISTANCE_TO:
                // Single-value modes write the bare number without the label.
                distanceToText.setText(hourPicker.getValue() + "");
                break;
            case LOST_AGE_FROM:
                ageFromText.setText(hourPicker.getValue() + "");
                break;
            case LOST_AGE_TO:
                ageToText.setText(hourPicker.getValue() + "");
                break;
            case LOST_HEIGHT_FROM:
                heightFromText.setText(hourPicker.getValue() + "");
                break;
            case LOST_HEIGHT_TO:
                heightToText.setText(hourPicker.getValue() + "");
                break;
            default:
                break;
        }
    }

    /**
     * One mode for each form field the picker can fill. showPicker sets it, and the listeners and
     * applyPickerValue use it to choose the target field.
     */
    enum PickerMode {
        LOST_TIME_FROM,
        LOST_TIME_TO,
        LOST_DISTANCE_TO,
        LOST_AGE_FROM,
        LOST_AGE_TO,
        LOST_HEIGHT_FROM,
        LOST_HEIGHT_TO
    }

    /**
     * Keeps the date pickers' ranges consistent while the user scrolls, and writes each
     * intermediate date straight into the from or to field.
     */
    private class DatePickerListener implements NumberPicker.OnValueChangedListener {
        @Override
        public void onValueChanged(NumberPicker picker, int oldVal, int newVal, EditText inputText) {
            switch (picker.getId()) {
                case R.id.browse_time_picker_choice_hour:
                    // Back in the start year of a bounded "to" picker, the range starts again at
                    // the "from" date.
                    if (pickerMode == PickerMode.LOST_TIME_TO
                        && !StringValidator.isEmpty(lostTimeFromText.getText().toString())
                        && newVal == Integer.parseInt(yearFormat.format(pickedCalendar.getTime()))) {
                        setupDatePicker(pickedCalendar.getTimeInMillis());
                        break;
                    }
                    // On a year change, months end at the current month in the current year, days
                    // widen to January's 31 (up to today in January of the current year), and both
                    // reset to 1.
                    if (newVal == currentYear) {
                        monthPicker.setMinValue(1);
                        monthPicker.setMaxValue(currentMonth);
                    } else {
                        monthPicker.setMinValue(1);
                        monthPicker.setMaxValue(12);
                    }
                    minutePicker.setMinValue(1);
                    // Example: today is the 9th of month 1; moving the year to the current year
                    // gives months 1..1 and days 1..9.
                    minutePicker.setMaxValue(newVal == currentYear && currentMonth == 1 ? currentDay : 31);
                    // Both reset to 1 after the ranges change, so the shown date stays inside the
                    // new ranges.
                    monthPicker.setValue(1);
                    minutePicker.setValue(1);
                    break;
                case R.id.browse_time_picker_choice_middle:
                    int year = hourPicker.getValue();
                    // The picker month is 1-based but Calendar months are 0-based, so setting
                    // month newVal gives the first day of the next month. Stepping back one day
                    // then lands on the end of the chosen month. Example: picker month 2 sets
                    // March 1, so the result is the last day of February, 28 or 29. Month 12 rolls
                    // over to January of the next year, giving December 31.
                    Calendar cale = Calendar.getInstance();
                    cale.set(year, newVal, 1);
                    // Last day of the selected month
                    cale.add(Calendar.DATE, -1);
                    // In the current year and month, days stop at today.
                    if (year == currentYear && newVal == currentMonth) {
                        minutePicker.setMinValue(1);
                        minutePicker.setMaxValue(currentDay);
                    } else {
                        minutePicker.setMinValue(1);
                        minutePicker.setMaxValue(Integer.parseInt(dayFormat.format(cale.getTime())));
                    }
                    // The day resets to 1 after every month change.
                    minutePicker.setValue(1);
                    break;
                default:
                    break;
            }
            minutePicker.setWrapSelectorWheel(false);
            monthPicker.setWrapSelectorWheel(false);
            // Composed the same way as in applyPickerValue.
            String year = hourPicker.getValue() + hourPicker.getLabel();
            String month = String.format("%02d", monthPicker.getValue()) + monthPicker.getLabel();
            String day = String.format("%02d", minutePicker.getValue()) + minutePicker.getLabel();
            String date = year + month + day;
            if (!StringValidator.isEmpty(date)) {
                // A new from date empties the to field, because the to picker's range starts from
                // the from field. When the composed text matches today as formatted by
                // DateUtils.formatChineseDate, to is set to the same day instead.
                if (pickerMode == PickerMode.LOST_TIME_FROM) {
                    lostTimeFromText.setText(date);
                    if (date.equals(DateUtils.formatChineseDate(nowCalendar.getTime()))) {
                        lostTimeToText.setText(date);
                    } else {
                        lostTimeToText.setText("");
                    }
                } else if (pickerMode == PickerMode.LOST_TIME_TO) {
                    lostTimeToText.setText(date);
                }

            }
        }
    }

    /**
     * Writes each single-value pick straight into its field while the picker moves.
     */
    private class AgeHeightPickerListener implements NumberPicker.OnValueChangedListener {
        @Override
        public void onValueChanged(NumberPicker picker, int oldVal, int newVal, EditText editText) {
            switch (picker.getId()) {
                case R.id.browse_time_picker_choice_hour:
                    switch (pickerMode) {
                        case LOST_DISTANCE_TO:
                            String distance = newVal + "";
                            distanceToText.setText(distance);
                            break;
                        case LOST_AGE_FROM:
                            String from = newVal + "";
                            // Changing a from value empties the matching to field, since the to
                            // picker uses the from field as its minimum.
                            ageToText.setText("");
                            ageFromText.setText(from);
                            break;
                        case LOST_AGE_TO:
                            String to = newVal + "";
                            ageToText.setText(to);
                            break;
                        case LOST_HEIGHT_FROM:
                            String fromHeight = newVal + "";
                            heightToText.setText("");
                            heightFromText.setText(fromHeight);
                            break;
                        case LOST_HEIGHT_TO:
                            String toHeight = newVal + "";
                            heightToText.setText(toHeight);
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
     * Serves both sexGroup and filterGroup, switching only on the checked button id.
     */
    private class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                // The sort tab shows the sort list and the delete icon, and hides the filter form
                // and the results.
                case R.id.fragment_browse_sort:
                    sortArrow.setVisibility(View.VISIBLE);
                    choseArrow.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    refreshListView.setVisibility(View.GONE);
                    sortListView.setVisibility(View.VISIBLE);
                    deleteIcon.setVisibility(View.VISIBLE);
                    break;
                case R.id.fragment_browse_all_sex_radiobutton:
                    // The sex buttons only set sexFilter; it is sent with the next query.
                    sexFilter = null;
                    break;
                case R.id.fragment_browse_male_radiobutton:
                    sexFilter = "男";
                    break;
                case R.id.fragment_browse_female_radiobutton:
                    sexFilter = "女";
                    break;
                // -1 arrives when a group is cleared. The clearCheck and check(-1) calls in this
                // class end here and return to the list.
                case -1:
                    showListOnly();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only filter results that carry data are handled; the map request's result is not
            // read here.
            if (requestCode == REQUEST_FILTER && data != null) {
                // Missing string extras give null, which clears the keyword and sex filter. Int
                // and long extras fall back to the current values. The list is then reloaded from
                // page 0 with the new filters.
                keyWord = data.getStringExtra("keyWordStr");
                ageFrom = data.getIntExtra("ageFromInt", ageFrom);
                ageTo = data.getIntExtra("ageToInt", ageTo);
                heightFrom = data.getIntExtra("heightFromInt", heightFrom);
                heightTo = data.getIntExtra("heightToInt", heightTo);
                lostTimeFrom = data.getLongExtra("lostTimeFromLong", lostTimeFrom);
                lostTimeTo = data.getLongExtra("lostTimeToLong", lostTimeTo);
                distanceTo = data.getIntExtra("lostDistanceInt", distanceTo);
                sexFilter = data.getStringExtra("sortSexStr");

                // Update data
                loadData(true, true);
            }
        }
    }

    /**
     * Lets the host react when the first load returns no entries; ResultCallback.onResult calls
     * onEmpty.
     */
    public interface EmptyCallback {

        public void onEmpty();
    }
}
