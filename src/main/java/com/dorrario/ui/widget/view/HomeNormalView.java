/*
 * Home screen with one pager page per cached baby, a dot indicator, and the current baby's name,
 * age, biometric check boxes and action buttons. refresh() reconciles babyIds and babyFragments
 * with DataCache by dropping vanished ids, rebinding existing ones and appending new ones, then
 * moves the pager and dots to currentIndex. Swipes update currentIndex through PageChangeListener,
 * and the click handlers use it to choose the baby passed to each activity they launch. While
 * touchable is false, every touch is intercepted and turned into a menu callback. The Context must
 * be a BaseActivity, because the pager adapter uses its support fragment manager.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DateUtils;
import com.dorrario.common.date.StringValidator;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.ui.activity.BabyTimeActivity;
import com.dorrario.ui.activity.BaiKeListActivity;
import com.dorrario.ui.activity.BaseActivity;
import com.dorrario.ui.activity.BrowseHelpInfoActivity;
import com.dorrario.ui.activity.CommonFragmentActivity;
import com.dorrario.ui.activity.MineCreateBabyInfoActivity;
import com.dorrario.ui.activity.PublicHelpInfoActivity;
import com.dorrario.ui.adapter.TabFragmentAdapter;
import com.dorrario.ui.browse.BabyHomeFragment;
import com.dorrario.ui.listener.HomeMenuClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeNormalView extends LinearLayout implements
		android.view.View.OnClickListener {

	private Context context;
	private ViewPager viewPager;
	private IndexView indexView;
	private TabFragmentAdapter pagerAdapter;
	private ImageView noBabyImage;
	private View mineButton;
	private View urgentButton;
	private View addPhotosButton;
	private Intent urgentIntent;
	private View baikeImage, leadImage, helpInfoImage;
	private TextView babyNameText, babyAgeText;
	private CheckBox faceCheck, fingerCheck, dnaCheck, bloodCheck, voiceCheck,
			hongmoCheck;
	private View topBottomBar;
	private View helpDetailButton;
	private HomeMenuClickListener menuClickListener;

	// 统计当前显示的宝宝
	private int currentIndex = 0;

	private List<String> babyIds;
	private List<BabyHomeFragment> babyFragments;

	/**
	 * 是否可被拦截
	 */
	private boolean touchable = true;

	public HomeNormalView(Context context) {
		super(context);
		init(context);
	}

	public HomeNormalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setTouchable(boolean t) {
		this.touchable = t;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes the gesture from the child views, so taps while untouchable only
		// reach the menu listener.
		if (!touchable) {
			if (menuClickListener != null) {
				menuClickListener.onMenuClick();
			}
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	private void init(Context context) {
		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.homepage_layout, this);

		faceCheck = findView(R.id.home_biology_face);
		fingerCheck = findView(R.id.home_biology_finger);
		bloodCheck = findView(R.id.home_biology_blood);
		voiceCheck = findView(R.id.home_biology_voice);
		hongmoCheck = findView(R.id.home_biology_hm);
		dnaCheck = findView(R.id.home_biology_dna);

		indexView = findView(R.id.activity_home_index);
		viewPager = findView(R.id.activity_home_viewpager);
		noBabyImage = findView(R.id.activity_home_no_baby_image);
		mineButton = findView(R.id.activity_home_mine);

		urgentButton = findView(R.id.activity_home_urgent);
		helpDetailButton = findView(R.id.activity_home_help_detail);

		addPhotosButton = findView(R.id.activity_home_add_photos);
		baikeImage = findView(R.id.actibity_home_baike_image);
		helpInfoImage = findView(R.id.actibity_home_help_info_image);
		leadImage = findView(R.id.actibity_home_lead_image);

		babyNameText = findView(R.id.activity_home_baby_name);
		babyAgeText = findView(R.id.activity_home_baby_age);

		topBottomBar = findView(R.id.activity_home_top_bottombar);

		mineButton.setOnClickListener(this);
		urgentButton.setOnClickListener(this);
		addPhotosButton.setOnClickListener(this);
		baikeImage.setOnClickListener(this);
		helpInfoImage.setOnClickListener(this);
		leadImage.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		helpDetailButton.setOnClickListener(this);

		noBabyImage.setOnClickListener(this);
		topBottomBar.setOnClickListener(this);

		babyIds = new ArrayList<String>();
		babyFragments = new ArrayList<BabyHomeFragment>();
		// The cast throws ClassCastException if the view is created with a Context that is not a
		// BaseActivity.
		pagerAdapter = new TabFragmentAdapter(
				((BaseActivity) context).getSupportFragmentManager(),
				babyFragments);

		viewPager.setAdapter(pagerAdapter);

	}

	public void refresh() {
		// With no cached babies, the pager and baby widgets are hidden and the no-baby image is
		// shown.
		if (DataCache.getBabies() == null || DataCache.getBabies().size() == 0) {
			// 没有宝宝信息
			setBabyInfoStatus(false);
			currentIndex = -1;
			return;
		}
		setBabyInfoStatus(true);
		// deleteIds holds ids that are on screen but no longer in the cache.
		List<String> deleteIds = new ArrayList<String>();
		deleteIds.addAll(babyIds);
		deleteIds.removeAll(DataCache.getBabyIds());
		for (String id : deleteIds) {

			// The index is looked up again for each id because earlier removals shift positions.
			int index = babyIds.indexOf(id);

			// 删除当前页，则当前页回到第一位
			if (currentIndex == index) {
				currentIndex = 0;
			} else if (currentIndex > index) {
				currentIndex--;
			}

			// 旧有的宝宝信息需要删除
			babyFragments.remove(index);
			babyIds.remove(index);
		}
		babyIds.removeAll(deleteIds);

		for (BabyInfo babyInfo : DataCache.getBabies()) {
			// 宝宝信息已存在则更新，不存在就添加
			if (babyIds.contains(babyInfo.getId())) {
				// 更新宝宝信息
				babyFragments.get(babyIds.indexOf(babyInfo.getId())).bindBaby(
						babyInfo);
			} else {
				babyIds.add(babyInfo.getId());
				babyFragments.add(BabyHomeFragment.newInstance(babyInfo));
			}
		}

		indexView.setCount(babyFragments.size());
		// Resets the -1 left by an earlier empty refresh to the first page.
		if (currentIndex < 0) {
			currentIndex = 0;
		}
		indexView.selectDot(currentIndex);
		// The pager must learn the new page count before it moves to a page.
		pagerAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(currentIndex);
		updateBabyDetail();

		// 保留的数量一定不小于baby的总数
		viewPager.setOffscreenPageLimit(babyFragments.size());

	}

	private void setBabyInfoStatus(boolean haveBaby) {
		// A single flag switches the pager, name, age, add button and bar group against the
		// no-baby image.
		viewPager.setVisibility(haveBaby ? VISIBLE : GONE);
		noBabyImage.setVisibility(haveBaby ? GONE : VISIBLE);
		addPhotosButton.setVisibility(haveBaby ? VISIBLE : GONE);
		babyNameText.setVisibility(haveBaby ? VISIBLE : GONE);
		babyAgeText.setVisibility(haveBaby ? VISIBLE : GONE);
		topBottomBar.setVisibility(haveBaby ? VISIBLE : GONE);
	}

	private void setBiologyStatus(BabyInfo babyInfo) {
		// Each box is checked exactly when the matching field is non-empty.
		if (!StringValidator.isEmpty(babyInfo.getBlood())) {
			bloodCheck.setChecked(true);
		} else {
			bloodCheck.setChecked(false);
		}
		if (!StringValidator.isEmpty(babyInfo.getFingerprint())) {
			fingerCheck.setChecked(true);
		} else {
			fingerCheck.setChecked(false);
		}
		if (!StringValidator.isEmpty(babyInfo.getAvatarUrl())) {
			faceCheck.setChecked(true);
		} else {
			faceCheck.setChecked(false);
		}
		if (!StringValidator.isEmpty(babyInfo.getSound())) {
			voiceCheck.setChecked(true);
		} else {
			voiceCheck.setChecked(false);
		}
		if (!StringValidator.isEmpty(babyInfo.getHongmo())) {
			hongmoCheck.setChecked(true);
		} else {
			hongmoCheck.setChecked(false);
		}
		if (!StringValidator.isEmpty(babyInfo.getDNA())) {
			dnaCheck.setChecked(true);
		} else {
			dnaCheck.setChecked(false);
		}
	}

	private void updateBabyDetail() {
		// Assumes currentIndex is valid for the cache list; it is called from refresh and
		// onPageSelected.
		BabyInfo baby = DataCache.getBabies().get(currentIndex);
		setBiologyStatus(baby);
		babyNameText.setText(baby.getName());
		babyAgeText
				.setText(DateUtils.formatAgeDetailed(baby.getBirthDay()));
		HelpInfo help = DataCache.getHelpByBabyId(baby.getId());
		// A help record with status 0 swaps the add, urgent and bar views for the help detail
		// button. No record, or any other status, shows the normal buttons.
		if (help == null || help.getStatus() != 0) {
			addPhotosButton.setVisibility(VISIBLE);
			urgentButton.setVisibility(VISIBLE);

			helpDetailButton.setVisibility(GONE);
			topBottomBar.setVisibility(VISIBLE);
		} else {
			addPhotosButton.setVisibility(GONE);
			urgentButton.setVisibility(GONE);

			helpDetailButton.setVisibility(VISIBLE);
			topBottomBar.setVisibility(GONE);
		}
	}

	public void setOnMenuClickListener(HomeMenuClickListener l) {
		this.menuClickListener = l;
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps the dots, currentIndex and details in step with swipes.
			indexView.selectDot(arg0);
			currentIndex = arg0;
			updateBabyDetail();
		}
	}

	@Override
	public void onClick(View v) {
		// Most cases share this variable; the urgent case uses the urgentIntent field, and the
		// help detail case uses its own local.
		Intent intent = null;
		switch (v.getId()) {
		// The mine button only forwards to the menu listener and starts no activity.
		case R.id.activity_home_mine:
			if (menuClickListener != null) {
				menuClickListener.onMenuClick();
			}
			break;
		case R.id.activity_home_no_baby_image:
			intent = new Intent(context, MineCreateBabyInfoActivity.class);
			context.startActivity(intent);
			break;
		case R.id.activity_home_urgent:
			urgentIntent = new Intent(context,
					PublicHelpInfoActivity.class);
			// Passes the position rather than the baby id.
			urgentIntent.putExtra("publicHelpIndex", currentIndex);
			context.startActivity(urgentIntent);
			break;
		case R.id.activity_home_help_detail:
			Intent intent1 = new Intent(getContext(),
					BrowseHelpInfoActivity.class);
			intent1.putExtra("browse_baby_info_type", BrowseHelpInfoActivity.TYPE_HELP);
			intent1.putExtra("babyHelpInfo",
					DataCache.getHelpByBabyId(DataCache.getBabyIds().get(
							currentIndex)));
			getContext().startActivity(intent1);
			break;
		case R.id.activity_home_add_photos:
			intent = new Intent(context, BabyTimeActivity.class);
			intent.putExtra("mainBabyInfo", currentIndex);
			// The id here comes from babyIds, the pager's own order.
			intent.putExtra("babyId", babyIds.get(currentIndex));
			context.startActivity(intent);
			break;
		case R.id.actibity_home_baike_image:
			intent = new Intent(context, BaiKeListActivity.class);
			context.startActivity(intent);
			break;
		case R.id.actibity_home_help_info_image:
			intent = new Intent(context,
					CommonFragmentActivity.class);
			// The help info and lead entries open the same activity, told apart only by
			// fragment_type 1 or 2.
			intent.putExtra("fragment_type", 1);
			context.startActivity(intent);
			break;
		case R.id.actibity_home_lead_image:
			intent = new Intent(context,
					CommonFragmentActivity.class);
			intent.putExtra("fragment_type", 2);
			context.startActivity(intent);
			break;

		case R.id.activity_home_top_bottombar:
			intent = new Intent(context,
					MineCreateBabyInfoActivity.class);
			// The cast throws ClassCastException unless the BabyInfo instance is Serializable.
			intent.putExtra("baby_info",
					(Serializable) DataCache.getBabies().get(currentIndex));
			context.startActivity(intent);
			break;

		default:
			break;
		}
	}
}
