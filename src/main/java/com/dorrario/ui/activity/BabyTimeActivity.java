/*
 * Shows one pager page per cached baby, with the selected baby's avatar as the blurred background
 * and its name and age in the title. initData creates the empty pages and the adapter once.
 * onResume fills the pages from the cache each time and redraws the header for mainBabyIndex. A
 * page-change listener is attached last, once the pager already has its adapter.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DateUtils;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.common.date.StringValidator;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.adapter.BabyTimePagerAdapter;
import com.dorrario.ui.widget.view.BabyTimePager;
import com.dorrario.ui.widget.view.BlurringView;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class BabyTimeActivity extends BaseActivity {

	ImageView backgroundImage;
	BlurringView blurView;
	Intent intent;
	List<BabyInfo> babies;
	int mainBabyIndex;
	private ViewPager viewPager;
	private BabyTimePagerAdapter pagerAdapter;
	private RelativeLayout titleLayout;
	private TextView titleText;
	private String babyId;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_baby_time);
	}

	@Override
	protected void initViews() {
		intent = getIntent();
		titleText = (TextView) findView(R.id.center_title);
		babyId = intent.getStringExtra("babyId");
		// When a babyId extra is present, the same intent is retargeted with setClass and
		// launched. The setup below still runs, so this screen sits beneath the launched one.
		if(!StringValidator.isEmpty(babyId)){
			intent.setClass(this, CheckedAddCheckInfoActivity.class);
			startActivity(intent);
		}
		// Gives both the first page shown and the baby whose header is drawn; it is 0 when the
		// extra is absent.
		mainBabyIndex = intent.getIntExtra("mainBabyInfo", 0);
		backgroundImage = (ImageView) findView(R.id.activity_baby_time_background_picture);
		blurView = (BlurringView) findView(R.id.activity_baby_time_background_blurView);
		viewPager = (ViewPager) findView(R.id.activity_baby_time_view_pager);

		titleLayout = (RelativeLayout) findView(R.id.title_layout);
		// The title bar gets a translucent black background and a fixed 50 dp height, converted to
		// pixels for this screen's density.
		titleLayout.setBackgroundColor(Color.parseColor("#aa000000"));
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 50.0F)));
		titleText.setTextSize(15);

		// Links the blur view to the image view that showBaby loads avatars into.
		blurView.setBlurredView(backgroundImage);
	}

	@Override
	protected void initTitleBar() {
		setTitle(null);
		setLeftImageButton(R.drawable.btn_back, new BabyTimeCloseListener(this));
		setRightImageButton(R.drawable.icon_camera_white, new AddCheckInfoClickListener(this));
	}

	@Override
	protected void initData() {
		// Creates one empty page per baby cached at this moment; with no cached list the adapter
		// gets zero pages. Pages receive their data in onResume, which the platform calls after
		// onCreate.
		pagers = new ArrayList<>();
		babies = DataCache.getBabies();
		if(babies != null){
			for(int i = 0; i < babies.size(); i++){
				BabyTimePager pager = new BabyTimePager(this);
				pagers.add(pager);
			}
		}
		pagerAdapter = new BabyTimePagerAdapter(this, pagers);
		viewPager.setAdapter(pagerAdapter);
		// ViewPager clamps an index past the last page, so a large mainBabyIndex still opens a
		// valid page.
		viewPager.setCurrentItem(mainBabyIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pagers are refilled from the cache on every resume so edits made elsewhere appear. Only
		// pagers that still have a cached baby at their index are refilled.
		babies = DataCache.getBabies();
		if(babies != null && babies.size() > 0){
			for (int i = 0; i < pagers.size() && i < babies.size(); i++){
				BabyTimePager pager = pagers.get(i);
				pager.setBabyInfo(babies.get(i));
			}
			// Guards the list lookups in showBaby. For example, mainBabyIndex 2 with two cached
			// babies fills the pages but leaves the header unchanged.
			if(mainBabyIndex < babies.size()){
				showBaby(mainBabyIndex);
			}
		}
	}

	/**
	 * Loads the avatar of the baby at position into the background and writes its name over its
	 * detailed age on two lines. position must be a valid index into babies as last read from the
	 * cache.
	 */
	public void showBaby(int position){
		StorageManager.getInstance().getBitmapUtils().display(backgroundImage, ImageUrlHelper.getImageUrl(babies.get(position).getAvatarUrl()), new AvatarLoadCallback(this));
		titleText.setText(babies.get(position).getName()+"\n"+DateUtils.formatAgeDetailed(babies.get(position).getBirthDay()));
	}

	@Override
	protected void initListeners() {
		viewPager.setOnPageChangeListener(new BabyTimePageChangeListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes results of sign-in requests started by the social SDK back to that request's
		// handler. Request codes with no handler are ignored here.
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}


	/**
	 * Pages created in initData, one per baby cached then. onResume reuses them rather than
	 * building new ones.
	 */
	private List<BabyTimePager> pagers;

}
