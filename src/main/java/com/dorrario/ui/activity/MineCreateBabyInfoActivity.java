/*
 * Lets the user enter or edit a baby's profile (picture, name, nickname, sex, birthday, birthplace
 * and blood type) and shows which biometric records the profile already has. The BaseActivity
 * hooks fill the views from an optional BabyInfo extra, set up the date and place wheels, and
 * attach one shared click handler. Sex and birthday share one bottom popup whose inner sections
 * are swapped per click, and birthplace uses a second popup of three linked wheels fed from a
 * cached province, city and district map. Name, nickname, picture and blood type come back from
 * other screens through onActivityResult, keyed by the request code each click used.
 */
package com.dorrario.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.common.date.DateUtils;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.common.date.StringValidator;
import com.dorrario.common.extras.IntentExtras;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.cache.AddressCache;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.widget.Blur;
import com.dorrario.ui.widget.view.BlurringView;
import com.dorrario.ui.widget.view.NumberPicker;
import com.dorrario.ui.widget.view.fancyCoverFlow.FancyRoundImageView;
import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class MineCreateBabyInfoActivity extends BaseActivity {

	/**
	 * Layout params of the scroll view, kept so popups can shrink its height and
	 * resetLayoutAndDismiss can restore WRAP_CONTENT.
	 */
	private ViewGroup.LayoutParams scrollLayoutParams;
	// 一般性布局
	private RelativeLayout nameLayout, nicknameLayout, sexLayout, birthdayLayout, birthplaceLayout, sexChoiceLayout;
	private LinearLayout pickerLayout;
	private Button confirmButton;
	FancyRoundImageView avatarView;
	TextView nameText, nicknameText, birthdayText, birthplaceText, bloodText;
	private TextView sexText;
	private ImageView femaleIcon, maleIcon;
	private ScrollView scrollView;

	ImageView faceIcon, fingerIcon, bloodIcon, voiceIcon, hmIcon, dnaIcon;

	private Button deleteButton;



	private RelativeLayout expandToggleLayout, faceLayout, bloodLayout, fingerLayout, hmLayout, dnaLayout, voiceLayout;
	private LinearLayout expandableLayout;
	private ImageView arrowIcon;
	/**
	 * Starts false, so the biometric section is collapsed until the toggle row is tapped.
	 */
	private boolean expanded;
	private PopupWindow sexPopup, placePopup;
	ImageView blurPicture;
	BlurringView blurringView;
	/**
	 * Popup content views: the sex popup also holds the birthday wheels and the shared confirm
	 * button, so findViewById for those runs on this view and not on the activity layout.
	 */
	private View sexPopupView, placePopupView;
	private Button placeConfirmButton;
	/**
	 * Stays 10032 in create mode; initData sets it to 10033 when an existing BabyInfo is passed
	 * in.
	 */
	int stateCode = 10032;
	/**
	 * Set only from the picture screen's result; non-null means a new picture was chosen in this
	 * session, which lights the face icon and counts as an unsaved edit.
	 */
	String imagePath;

	private Context context;

	public static final String BABY_INFO_KEY = "baby_info";

	/**
	 * Current contents of the place wheels; wheel value n shows and selects index n - 1 of the
	 * matching array, and the arrays are replaced whenever a higher wheel changes.
	 */
	private String[] provinces, districts, cities;

	private NumberPicker yearPicker, monthPicker, dayPicker, provincePicker, cityPicker, districtPicker;

	private int screenHeight, screenWidth;

	private SimpleDateFormat yearFormat, monthFormat, dayFormat;

	private int currentYear, currentMonth, currentDay;

	/**
	 * Sex string kept apart from sexText; null until loaded from BabyInfo or picked in the popup,
	 * and checked on back to decide whether edits exist.
	 */
	String sex;

	/**
	 * Province to city to district list, in the order AddressCache returns; the insertion-ordered
	 * maps keep key order stable so wheel indexes line up with keySet order.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, List<String>>> placeMap;

	private boolean isCreateBaby;

	private BitmapUtils bitmapUtils;

	BabyInfo babyInfo;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_mine_creat_baby_info);
	}

	@Override
	protected void initViews() {
		context = this;
		Intent intent = getIntent();
		// Null when opened to create a new baby; every later step that reads babyInfo checks it
		// for null first.
		babyInfo = (BabyInfo) intent.getSerializableExtra(BABY_INFO_KEY);
		// Defaults to true when the extra is absent, which hides the delete button below.
		isCreateBaby = intent.getBooleanExtra("isCreateBaby", true);
		sexPopupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_checked_creat_baby, null);
		placePopupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_pick_place, null);
		// Both popups span the screen width and are 250dp tall.
		placePopup = new PopupWindow(placePopupView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 250.0F));
		sexPopup = new PopupWindow(sexPopupView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 250.0F));
		scrollView = (ScrollView) findViewById(R.id.checked_baby_info_scrollview);
		scrollLayoutParams = scrollView.getLayoutParams();
		avatarView = (FancyRoundImageView) findViewById(R.id.checked_baby_info_picture);
		blurPicture = (ImageView) findViewById(R.id.checked_baby_info_blur_picture);
		nameLayout = (RelativeLayout) findViewById(R.id.checked_baby_info_name_layout);
		nicknameLayout = (RelativeLayout) findViewById(R.id.checked_baby_info_nickname_layout);
		sexLayout = (RelativeLayout) findViewById(R.id.checked_baby_info_sex_layout);
		birthdayLayout = (RelativeLayout) findViewById(R.id.checked_baby_info_birthday_layout);
		birthplaceLayout = (RelativeLayout) findViewById(R.id.checked_baby_info_birthplace_layout);
		blurringView = (BlurringView) findView(R.id.checked_baby_info_blurView);
		// The blurring overlay draws from blurPicture, which receives a blurred copy of a newly
		// chosen picture in onActivityResult.
		blurringView.setBlurredView(blurPicture);
		sexChoiceLayout = (RelativeLayout) sexPopupView.findViewById(R.id.checked_baby_info_choice_sex_layout);
		pickerLayout = (LinearLayout) sexPopupView.findViewById(R.id.checked_baby_info_picker_layout);
		nameText = (TextView) findViewById(R.id.checked_baby_info_name);
		nicknameText = (TextView) findViewById(R.id.checked_baby_info_nickname);
		sexText = (TextView) findViewById(R.id.checked_baby_info_sex);
		birthdayText = (TextView) findViewById(R.id.checked_baby_info_birthday);
		birthplaceText = (TextView) findViewById(R.id.checked_baby_info_birthplace);
		femaleIcon = (ImageView) sexPopupView.findViewById(R.id.checked_baby_info_choice_female);
		yearPicker = (NumberPicker) sexPopupView.findViewById(R.id.checked_baby_info_choice_year_picker);
		monthPicker = (NumberPicker) sexPopupView.findViewById(R.id.checked_baby_info_choice_month_picker);
		dayPicker = (NumberPicker) sexPopupView.findViewById(R.id.checked_baby_info_choice_day_picker);
		provincePicker = (NumberPicker) placePopupView.findViewById(R.id.pick_place_first);
		cityPicker = (NumberPicker) placePopupView.findViewById(R.id.pick_place_second);
		districtPicker = (NumberPicker) placePopupView.findViewById(R.id.pick_place_third);
		placeConfirmButton = (Button) placePopupView.findViewById(R.id.pick_place_done);
		expandToggleLayout = (RelativeLayout) findView(R.id.mine_baby_info_chose_item);
		expandableLayout = (LinearLayout) findView(R.id.mine_baby_info_isVisable_layout);
		arrowIcon = (ImageView) findView(R.id.chat_mine_set_left_arrow8);
		// Applies the collapsed state held in expanded before any click can flip it.
		expandableLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
		arrowIcon.setImageResource(expanded ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
		faceLayout = (RelativeLayout) findView(R.id.mine_baby_info_face_layout);
		bloodLayout = (RelativeLayout) findView(R.id.mine_baby_info_blood_layout);
		fingerLayout = (RelativeLayout) findView(R.id.mine_baby_info_finger_layout);
		hmLayout = (RelativeLayout) findView(R.id.mine_baby_info_hm_layout);
		dnaLayout = (RelativeLayout) findView(R.id.mine_baby_info_dna_layout);
		voiceLayout = (RelativeLayout) findView(R.id.mine_baby_info_voice_layout);
		bloodText = (TextView) findView(R.id.checked_baby_info_blood);
		deleteButton = (Button) findView(R.id.mine_baby_info_delete_btn);
		deleteButton.setVisibility(isCreateBaby ? View.GONE : View.VISIBLE);
		faceIcon = (ImageView) findView(R.id.mine_baby_info_face);
		fingerIcon = (ImageView) findView(R.id.mine_baby_info_finger);
		bloodIcon = (ImageView) findView(R.id.mine_baby_info_blood);
		voiceIcon = (ImageView) findView(R.id.mine_baby_info_voice);
		hmIcon = (ImageView) findView(R.id.mine_baby_info_hm);
		dnaIcon = (ImageView) findView(R.id.mine_baby_info_dna);

		maleIcon = (ImageView) sexPopupView.findViewById(R.id.checked_baby_info_choice_male);
		confirmButton = (Button) sexPopupView.findViewById(R.id.checked_baby_info_done);
		Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		defaultDisplay.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// Screen size feeds the scroll-view height shrink when a popup opens and the blurred
		// backdrop's scaled width.
		screenHeight = metrics.heightPixels;
		bitmapUtils = StorageManager.getInstance().getBitmapUtils();
		checkBabyRecordNotice();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The icons are refreshed on every resume from the BabyInfo passed in at start, plus any
		// blood type or picture chosen here. In create mode this object is null and nothing is
		// refreshed.
		if (babyInfo != null)
			showBabyInfo(babyInfo);
	}

	private void showBabyInfo(BabyInfo babyInfo) {
		// 血液
		if (!StringValidator.isEmpty(babyInfo.getBlood()) || !StringValidator.isEmpty(bloodText.getText().toString())) {
			// Lit when either the stored record or the on-screen text has a blood type, so a type
			// chosen here (onActivityResult also sets the icon) still shows after the next resume.
			bloodIcon.setImageResource(R.drawable.icon_blood);
		} else {
			bloodIcon.setImageResource(R.drawable.icon_blood_default);
		}
		// 指纹
		if (!StringValidator.isEmpty(babyInfo.getFingerprint())) {
			fingerIcon.setImageResource(R.drawable.icon_finger);
		} else {
			fingerIcon.setImageResource(R.drawable.icon_finger_defalult);
		}
		// 脸型
		if (!StringValidator.isEmpty(babyInfo.getAvatarUrl()) || imagePath != null) {
			// Also lit by a picture picked in this session, before any avatar URL exists.
			faceIcon.setImageResource(R.drawable.icon_face);
		} else {
			faceIcon.setImageResource(R.drawable.icon_face_default);
		}
		// 语音
		if (!StringValidator.isEmpty(babyInfo.getSound())) {
			voiceIcon.setImageResource(R.drawable.icon_voice1);
		} else {
			voiceIcon.setImageResource(R.drawable.icon_voice_default1);
		}
		// 虹膜
		if (!StringValidator.isEmpty(babyInfo.getHongmo())) {
			hmIcon.setImageResource(R.drawable.icon_hm);
		} else {
			hmIcon.setImageResource(R.drawable.icon_hm_default);
		}
		// Dna
		if (!StringValidator.isEmpty(babyInfo.getDNA())) {
			dnaIcon.setImageResource(R.drawable.icon_dna);
		} else {
			dnaIcon.setImageResource(R.drawable.icon_dna_default);
		}
	}

	/**
	 * 若还没有录入宝贝信息，则弹出提示
	 */
	private void checkBabyRecordNotice() {
		// Shows the privacy notice when the cached baby list is null or empty.
		if (DataCache.getBabies() == null || DataCache.getBabies().size() == 0) {
			showToast("为保证宝贝的安全，当前宝贝信息的录入在未经您同意时绝不向第三者公开");
		}
	}

	@Override
	protected void initData() {
		if (babyInfo != null) {
			stateCode = 10033;
			// Avatar loads through BitmapUtils with a callback that holds this activity; the
			// remaining fields are copied straight from the record.
			bitmapUtils.display(avatarView, ImageUrlHelper.getImageUrl(babyInfo.getAvatarUrl()), new BabyInfoAvatarLoadCallback(this));
			nameText.setText(babyInfo.getName());
			nicknameText.setText(babyInfo.getNick());
			sex = babyInfo.getSex();
			sexText.setText(sex);
			// Stored birthday is formatted into the same Chinese date text the birthday confirm
			// button writes.
			birthdayText.setText(DateUtils.formatChineseDate(babyInfo.getBirthDay()));
			birthplaceText.setText(babyInfo.getBirthPlace());
			bloodText.setText(babyInfo.getBlood());
		}
		Calendar cale = Calendar.getInstance();
		yearFormat = new SimpleDateFormat("yyyy");
		monthFormat = new SimpleDateFormat("MM");
		dayFormat = new SimpleDateFormat("dd");
		// Today's year, month and day as ints, used to cap the date wheels so no future birthday
		// can be picked.
		currentYear = Integer.parseInt(yearFormat.format(cale.getTime()));
		currentMonth = Integer.parseInt(monthFormat.format(cale.getTime()));
		currentDay = Integer.parseInt(dayFormat.format(cale.getTime()));
		yearPicker.setMaxValue(currentYear);
		// Year range covers this year and the 14 before it, starting on the oldest year; for
		// example, a current year of Y gives Y - 14 through Y.
		yearPicker.setMinValue(currentYear - 14);
		yearPicker.setValue(currentYear - 14);
		yearPicker.setLabel("年");
		yearPicker.setWrapSelectorWheel(false);

		monthPicker.setMaxValue(12);
		monthPicker.setMinValue(1);
		monthPicker.setValue(1);
		monthPicker.setLabel("月");
		monthPicker.setWrapSelectorWheel(false);

		// Day range starts at 31 regardless of month; DateChangeListener tightens it once the
		// month or year wheel moves.
		dayPicker.setMaxValue(31);
		dayPicker.setMinValue(1);
		dayPicker.setValue(1);
		dayPicker.setLabel("日");
		dayPicker.setWrapSelectorWheel(false);

		placeMap = AddressCache.loadAddresses(this);

		provinces = new String[placeMap.size()];
		placeMap.keySet().toArray(provinces);
		// Wheels start on the first province, its first city and that city's districts, matching
		// the value 1 set on all three wheels below.
		cities = new String[placeMap.get(provinces[0]).size()];
		placeMap.get(provinces[0]).keySet().toArray(cities);
		districts = new String[placeMap.get(provinces[0]).get(cities[0]).size()];
		placeMap.get(provinces[0]).get(cities[0]).toArray(districts);
		// Wheels are 1-based so value n maps to array index n - 1; for example, value 3 shows
		// provinces[2].
		provincePicker.setMinValue(1);
		provincePicker.setMaxValue(provinces.length);
		provincePicker.setDisplayedValues(provinces);
		provincePicker.setWrapSelectorWheel(false);
		provincePicker.setValue(1);
		cityPicker.setMinValue(1);
		cityPicker.setMaxValue(cities.length);
		cityPicker.setDisplayedValues(cities);
		cityPicker.setWrapSelectorWheel(false);
		cityPicker.setValue(1);
		districtPicker.setMinValue(1);
		districtPicker.setMaxValue(districts.length);
		districtPicker.setDisplayedValues(districts);
		districtPicker.setWrapSelectorWheel(false);
		districtPicker.setValue(1);
	}

	@Override
	protected void initListeners() {
		// One handler serves every clickable view, and it first closes any open popup on each
		// click.
		ClickHandler clickHandler = new ClickHandler();
		avatarView.setOnClickListener(clickHandler);
		nameLayout.setOnClickListener(clickHandler);
		nicknameLayout.setOnClickListener(clickHandler);
		sexLayout.setOnClickListener(clickHandler);
		birthdayLayout.setOnClickListener(clickHandler);
		birthplaceLayout.setOnClickListener(clickHandler);
		femaleIcon.setOnClickListener(clickHandler);
		maleIcon.setOnClickListener(clickHandler);
		confirmButton.setOnClickListener(clickHandler);
		// Each date wheel gets its own listener instance; the listener switches on the wheel's id,
		// so separate instances behave the same.
		yearPicker.setOnValueChangedListener(new DateChangeListener());
		monthPicker.setOnValueChangedListener(new DateChangeListener());
		dayPicker.setOnValueChangedListener(new DateChangeListener());
		provincePicker.setOnValueChangedListener(new PlaceChangeListener());
		cityPicker.setOnValueChangedListener(new PlaceChangeListener());
		districtPicker.setOnValueChangedListener(new PlaceChangeListener());
		placeConfirmButton.setOnClickListener(clickHandler);
		expandToggleLayout.setOnClickListener(clickHandler);
		faceLayout.setOnClickListener(clickHandler);
		bloodLayout.setOnClickListener(clickHandler);
		fingerLayout.setOnClickListener(clickHandler);
		hmLayout.setOnClickListener(clickHandler);
		dnaLayout.setOnClickListener(clickHandler);
		voiceLayout.setOnClickListener(clickHandler);
		deleteButton.setOnClickListener(clickHandler);
	}

	@Override
	protected void initTitleBar() {
		setTitle("宝贝信息");
		// Back and Save in the title bar delegate to listener classes that receive this activity.
		setLeftImageButton(R.drawable.btn_back, new MineCreateBabyInfoPickerListener(this));

		setRightTextButton("保存", new MineCreateBabyInfoSubmitListener(this));
	}

	/**
	 * 当返回键按下时的处理
	 */
	final void handleBackRequest() {
		// Gathers the trimmed field texts to decide if anything was entered; blood type is not
		// part of this check.
		String name = nameText.getText().toString().trim();
		String nickName = nicknameText.getText().toString().trim();
		String birth = birthdayText.getText().toString().trim();
		String hometown = birthplaceText.getText().toString().trim();

		// Any non-empty field, a chosen sex, or a new picture asks for confirmation before
		// leaving; only a fully empty form closes at once.
		if (!(name.equals("") && nickName.equals("") && StringValidator.isEmpty(sex) && birth.equals("")
				&& hometown.equals("") && imagePath == null)) {
			showAlertDialog("确定放弃当前编辑吗？", new MineCreateBabyInfoCloseListener(this));
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackRequest();
			// Returning true consumes the back key, so the default finish never runs and
			// handleBackRequest decides.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	class ClickHandler implements View.OnClickListener {

		/**
		 * Outer activity reference for holders of this handler; the delete dialog listener below
		 * is built with the handler itself, not the activity.
		 */
		final MineCreateBabyInfoActivity activity = MineCreateBabyInfoActivity.this;

		private ClickHandler() {
		}

		@Override
		public void onClick(View view) {
			/* 将当前可能已经打开的不相关popwindow关闭 */
			resetLayoutAndDismiss();

			switch (view.getId()) {
				case R.id.checked_baby_info_picture:
					Intent intent = new Intent(MineCreateBabyInfoActivity.this, DialogToTakePicActivity.class);
					// Each request code here matches a case in onActivityResult that reads the
					// returned value.
					startActivityForResult(intent, 10029);
					break;
				case R.id.checked_baby_info_name_layout:
					intent = new Intent(MineCreateBabyInfoActivity.this, CommonChangeActivity.class);
					intent.putExtra("hint", "请输入姓名");
					intent.putExtra("change_title_name", "宝贝姓名输入");
					// The current text is passed as the default word so the edit screen opens
					// prefilled.
					intent.putExtra(IntentExtras.COMMON_CHANGE_DEFAULT_WORD, nameText.getText().toString());
					startActivityForResult(intent, 10030);
					break;
				case R.id.checked_baby_info_nickname_layout:
					intent = new Intent(MineCreateBabyInfoActivity.this, CommonChangeActivity.class);
					intent.putExtra("hint", "请输入小名");
					intent.putExtra("change_title_name", "宝贝小名输入");
					intent.putExtra(IntentExtras.COMMON_CHANGE_DEFAULT_WORD, nicknameText.getText().toString());
					startActivityForResult(intent, 10031);
					break;
				case R.id.checked_baby_info_sex_layout:
					// Scroll view is cut to screen height minus 218dp while the sex section is
					// shown, and minus 300dp for the taller date wheels below.
					scrollLayoutParams.height = screenHeight - DensityUtil.dpToPx(MineCreateBabyInfoActivity.this, 218.0F);
					scrollView.setLayoutParams(scrollLayoutParams);
					dimWindow();
					sexPopup.showAtLocation(sexPopupView, Gravity.BOTTOM, 0, 0);
					// Same popup as the birthday case; only the sex choice section is shown,
					// without the confirm button.
					sexChoiceLayout.setVisibility(View.VISIBLE);
					pickerLayout.setVisibility(View.GONE);
					confirmButton.setVisibility(View.GONE);
					break;
				case R.id.checked_baby_info_birthday_layout:
					scrollLayoutParams.height = screenHeight - DensityUtil.dpToPx(MineCreateBabyInfoActivity.this, 300.0F);
					scrollView.setLayoutParams(scrollLayoutParams);
					dimWindow();
					sexPopup.showAtLocation(sexPopupView, Gravity.BOTTOM, 0, 0);
					sexChoiceLayout.setVisibility(View.GONE);
					pickerLayout.setVisibility(View.VISIBLE);
					confirmButton.setVisibility(View.VISIBLE);
					break;
				case R.id.checked_baby_info_birthplace_layout:
					dimWindow();
					placePopup.showAtLocation(placePopupView, Gravity.BOTTOM, 0, 0);
					break;
				case R.id.mine_baby_info_chose_item:
					// Flips the biometric section and keeps the arrow icon in step with it.
					expanded = !expanded;
					arrowIcon.setImageResource(expanded ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
					expandableLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
					break;
				case R.id.mine_baby_info_delete_btn:
					showConfirmDialog("删除后关于乐乐的信息都会消失啦， 照片没了，成长记录没了，啥啥都没啦～", "再想想", "铁了心了，删！",
							new MineCreateBabyInfoDeleteListener(this));
					break;
				case R.id.checked_baby_info_choice_male:
					sex = "男";
					sexText.setText("男");
					break;
				case R.id.checked_baby_info_choice_female:
					sexText.setText("女");
					sex = "女";
					break;
				case R.id.checked_baby_info_done:
					// Builds the text from raw wheel values without zero padding; for example,
					// year Y, month 3, day 5 gives "Y年3月5日".
					String date = yearPicker.getValue() + "年" + monthPicker.getValue() + "月" + dayPicker.getValue() + "日";
					birthdayText.setText(date);
					break;
				case R.id.pick_place_done:
					// Joins the three names with no separator, each read at wheel value minus one.
					String place = provinces[provincePicker.getValue() - 1] + cities[cityPicker.getValue() - 1]
							+ districts[districtPicker.getValue() - 1];
					birthplaceText.setText(place);
					break;
				case R.id.mine_baby_info_face_layout:
					intent = new Intent(context, MineBabyBiology.class);
					intent.putExtra("biologyDescribe", getResources().getString(
							R.string.biology_face));
					// Each biometric row opens the same screen with its own type number and
					// description string; only the blood row expects a result back.
					intent.putExtra("biologyType", 50001);
					startActivity(intent);
					break;
				case R.id.mine_baby_info_blood_layout:
					intent = new Intent(context, MineBabyBiology.class);
					intent.putExtra("biologyType", 50002);
					// Passes the currently shown blood type so the screen can start from it.
					intent.putExtra("bloodType", bloodText.getText().toString().trim());
					intent.putExtra("biologyDescribe", getResources().getString(
							R.string.biology_blood));
					startActivityForResult(intent, 10042);
					break;
				case R.id.mine_baby_info_finger_layout:
					intent = new Intent(context, MineBabyBiology.class);
					intent.putExtra("biologyDescribe", getResources().getString(
							R.string.biology_finger));
					intent.putExtra("biologyType", 50003);
					startActivity(intent);
					break;
				case R.id.mine_baby_info_hm_layout:
					intent = new Intent(context, MineBabyBiology.class);
					intent.putExtra("biologyDescribe", getResources().getString(
							R.string.biology_hm));
					intent.putExtra("biologyType", 50004);
					startActivity(intent);
					break;
				case R.id.mine_baby_info_dna_layout:
					intent = new Intent(context, MineBabyBiology.class);
					intent.putExtra("biologyDescribe", getResources().getString(
							R.string.biology_dna));
					intent.putExtra("biologyType", 50005);
					startActivity(intent);
					break;
				case R.id.mine_baby_info_voice_layout:
					intent = new Intent(context, MineBabyBiology.class);
					intent.putExtra("biologyDescribe", getResources().getString(
							R.string.biology_voice));
					intent.putExtra("biologyType", 50006);
					startActivity(intent);
					break;
			}
		}
	}

	private class DateChangeListener implements NumberPicker.OnValueChangedListener {

		@Override
		public void onValueChanged(NumberPicker picker, int oldVal, int newVal, EditText text) {
			switch (picker.getId()) {
				case R.id.checked_baby_info_choice_year_picker:
					// In the current year only the months up to now can be chosen. Month and day
					// both go back to 1, and the day range to January's 31 days, or up to today in
					// January of the current year.
					if (newVal == currentYear) {
						monthPicker.setMinValue(1);
						monthPicker.setMaxValue(currentMonth);
					} else {
						monthPicker.setMinValue(1);
						monthPicker.setMaxValue(12);
					}
					dayPicker.setMinValue(1);
					dayPicker.setMaxValue(newVal == currentYear && currentMonth == 1 ? currentDay : 31);
					monthPicker.setValue(1);
					dayPicker.setValue(1);
					break;
				case R.id.checked_baby_info_choice_month_picker:
					// Despite its name, holds the selected year.
					int isLeap = yearPicker.getValue();
					Calendar cale = Calendar.getInstance();
					// 下个月1号减一天，得到所选月份的最后一天
					cale.set(isLeap, newVal, 1);
					cale.add(Calendar.DATE, -1);
					// In the current month of the current year the day wheel stops at today
					// instead of at the month's last day.
					if (isLeap == currentYear && newVal == currentMonth) {
						dayPicker.setMinValue(1);
						dayPicker.setMaxValue(currentDay);
					} else {
						dayPicker.setMinValue(1);
						dayPicker.setMaxValue(Integer.parseInt(dayFormat.format(cale.getTime())));
					}
					dayPicker.setValue(1);
					break;
			}
			// Reapplied after the ranges change so both wheels keep stopping at their ends.
			dayPicker.setWrapSelectorWheel(false);
			monthPicker.setWrapSelectorWheel(false);
		}
	}

	private class PlaceChangeListener implements NumberPicker.OnValueChangedListener {

		@Override
		public void onValueChanged(NumberPicker picker, int oldVal, int newVal, EditText text) {
			switch (picker.getId()) {
				case R.id.pick_place_first:

					// A new province rebuilds the city list from that province and the district
					// list from its first city, then puts both lower wheels back on their first
					// entry.
					cities = new String[placeMap.get(provinces[provincePicker.getValue() - 1]).size()];
					placeMap.get(provinces[provincePicker.getValue() - 1]).keySet().toArray(cities);
					districts = new String[placeMap.get(provinces[provincePicker.getValue() - 1]).get(cities[0])
							.size()];
					placeMap.get(provinces[provincePicker.getValue() - 1]).get(cities[0]).toArray(districts);
					cityPicker.setMinValue(1);
					cityPicker.setValue(1);
					cityPicker.setDisplayedValues(cities);
					cityPicker.setMaxValue(cities.length);
					cityPicker.setWrapSelectorWheel(false);
					districtPicker.setMinValue(1);
					districtPicker.setValue(1);
					districtPicker.setDisplayedValues(districts);
					districtPicker.setMaxValue(districts.length);
					districtPicker.setDisplayedValues(districts);
					districtPicker.setWrapSelectorWheel(false);
					break;
				case R.id.pick_place_second:
					// A new city only rebuilds the district list for the selected province and
					// city; the district wheel resets to its first entry.
					districts = new String[placeMap.get(provinces[provincePicker.getValue() - 1]).get(
							cities[cityPicker.getValue() - 1]).size()];
					placeMap.get(provinces[provincePicker.getValue() - 1]).get(cities[cityPicker.getValue() - 1])
							.toArray(districts);
					districtPicker.setMinValue(1);
					districtPicker.setValue(1);
					districtPicker.setDisplayedValues(districts);
					districtPicker.setMaxValue(districts.length);
					districtPicker.setWrapSelectorWheel(false);
					break;
				// Moving the district wheel needs no rebuild, since its value is read only when
				// the place confirm button is pressed.
				default:
					break;
			}
		}
	}

	private void resetLayoutAndDismiss() {
		// Undoes the height cut made when a popup opened; dismissing and resetting the alpha also
		// undo dimWindow, and run even when no popup is showing.
		scrollLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		scrollView.setLayoutParams(scrollLayoutParams);
		sexPopup.dismiss();
		resetWindowAlpha();
		placePopup.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 10029:
				if (resultCode == RESULT_OK) {
					Bitmap bitmap = null;
					// The picture comes back as a Bitmap under the "data" extra plus a separate
					// path string; either may be absent, and the face icon is lit regardless.
					Bundle extras = data.getExtras();
					if (extras != null) {
						bitmap = (Bitmap) extras.get("data");
					}
					imagePath = data.getStringExtra("imagePath");
					faceIcon.setImageResource(R.drawable.icon_face);
					if (bitmap != null) {
						avatarView.setImageBitmap(bitmap);
						int originHeight = bitmap.getHeight();
						int originWidth = bitmap.getWidth();
						int newWidth = screenWidth;// 缩放后picture的宽，等于屏幕的宽
						// Scales to screen width while keeping the aspect ratio; for example, a
						// 200 by 100 bitmap on a 1080-pixel-wide screen gives 1080 * 100 / 200 =
						// 540.
						int newHeight = newWidth * originHeight / originWidth;// 缩放后picture的高
						Bitmap blurredBitmap = Blur.blur(this, bitmap, 22);
						Bitmap resizeBitmap = Bitmap.createScaledBitmap(blurredBitmap, newWidth, newHeight, false);
						blurPicture.setImageBitmap(resizeBitmap);
						// Redraws the overlay so it picks up the new backdrop.
						blurringView.invalidate();
					}
				}
				break;
			case 10031:
				if (resultCode == RESULT_OK) {
					// Edit screens return their text under "data_return"; only RESULT_OK updates
					// the field.
					String nickname = data.getStringExtra("data_return");
					nicknameText.setText(nickname);
				}
				break;
			case 10030:
				if (resultCode == RESULT_OK) {
					String name = data.getStringExtra("data_return");
					nameText.setText(name);
				}
				break;
			case 10042:
				if (resultCode == RESULT_OK) {
					String blood = data.getStringExtra("data_return");
					// Sets the icon at once; showBabyInfo also keeps it lit on later resumes
					// because bloodText is now non-empty.
					bloodIcon.setImageResource(R.drawable.icon_blood);
					bloodText.setText(blood);
				}
				break;
			default:
				break;
		}
	}
}
