/*
 * Backs an encyclopedia list whose first row is an auto-scrolling banner and whose other rows show
 * one entry each. The first TOP_COUNT entries of baikeList feed the banner: setBannerData copies
 * their covers and titles, and list rows map position p to index p + TOP_COUNT - 1, so row 1 shows
 * index 4. The banner pager is bound only once after each setBannerData call, tracked by
 * needsBindTop, and is kept in topPager so startBanner and stopBanner can drive its auto-scroll
 * from the host.
 */
package com.dorrario.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.bean.BaikeInfo;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.widget.view.IndexView;
import com.dorrario.ui.widget.view.MyScrollViewPager;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.dorrario.ui.adapter
 *
 */
public class BaikeAdapter extends BaseAdapter {

	/**
	 * Number of leading entries used by the banner instead of by list rows.
	 */
	private static final int TOP_COUNT = 4;
	public static final int TYPE_TOP = 0;
	public static final int TYPE_NORMAL = 1;

	private Context context;
	private List<BaikeInfo> baikeList;

	public BaikeAdapter(List<BaikeInfo> baikeList, Context context) {
		this.baikeList = baikeList;
		this.context = context;
		this.bitmapUtils = StorageManager.getInstance().getBitmapUtils();
	}

	private BitmapUtils bitmapUtils;
	private ViewHolder itemHolder;
	private ViewHolder topHolder;
	/**
	 * True until row 0 binds the pager with the current banner data; reset by setBannerData, so
	 * new data is applied once while ordinary rebinds during scrolling leave the running pager
	 * alone.
	 */
	private boolean needsBindTop = true;
	/**
	 * Set only when row 0 is bound, so until then startBanner and stopBanner do nothing.
	 */
	private MyScrollViewPager topPager;
	private List<String> covers = new ArrayList<String>();
	private List<String> titles = new ArrayList<String>();

	BannerClickListener bannerClickListener;

	public void setBannerClickListener(BannerClickListener listener) {
		this.bannerClickListener = listener;
	}

	public interface BannerClickListener {
		public void onBannerClick(int pos);
	}

	/**
	 * The list needs at least TOP_COUNT entries, since indices 0 to 3 are read without checks. No
	 * notifyDataSetChanged is called here; the data reaches the pager the next time row 0 is
	 * bound.
	 */
	public void setBannerData(List<BaikeInfo> list) {
		covers.clear();
		titles.clear();
		for (int i = 0; i < TOP_COUNT; i++) {
			covers.add(list.get(i).getCover());
			titles.add(list.get(i).getTitle());
		}
		needsBindTop = true;
	}

	public void startBanner() {
		if (topPager != null)
			topPager.startAutoScroll();
	}

	public void stopBanner() {
		if (topPager != null)
			topPager.stopAutoScroll();
	}

	@Override
	public int getCount() {
		// One banner row plus the entries after the banner ones: 10 entries give 10 - 4 + 1 = 7
		// rows.
		return baikeList.size() - TOP_COUNT + 1;
	}

	@Override
	public Object getItem(int position) {
		return getBaikeInfo(position);
	}

	public BaikeInfo getBaikeInfo(int position) {
		// Position 1 maps to index 4; position 0, the banner row, maps to index 3.
		return baikeList.get(position + TOP_COUNT - 1);
	}

	@Override
	public long getItemId(int position) {
		// The id is the baikeList index, which getView uses to fetch the entry for a normal row.
		return position + TOP_COUNT - 1;
	}

	/**
	 * 添加View类型，即一个TOP，若干Normal
	 */
	@Override
	public int getItemViewType(int position) {
		// Two view types keep the banner layout and the entry layout in separate recycling pools.
		return position == 0 ? TYPE_TOP : TYPE_NORMAL;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_TOP) {
			// 轮播图Item的ViewHolder初始化
			topHolder = ViewHolder.get(context, convertView, parent, R.layout.adapter_item_cyclopedia_top, position);
			// 赋值View，轮播图Item包含一个TextView，一个MyScrollViewPager，和一个指示器
			topPager = (MyScrollViewPager) topHolder.findView(R.id.adapter_item_cyclopedia_top_viewpager);

			TextView describeView = (TextView) topHolder.findView(R.id.adapter_item_cyclopedia_top_describe);
			IndexView indicatroView = (IndexView) topHolder.findView(R.id.adapter_item_cyclopedia_top_indicator);

			// Binds only when banner data exists and has not yet been applied.
			if (titles.size() != 0 && covers.size() != 0 && needsBindTop) {
				// Position is 0 on this branch, so the caption starts with the first banner title.
				describeView.setText(titles.get(position));
				// The cast requires the adapter to have been built with an Activity context,
				// otherwise it throws ClassCastException.
				topPager.setDataWithTitles((Activity) context, covers, 3000, indicatroView, describeView, titles);
				// BannerPageListener forwards page clicks to bannerClickListener.
				topPager.setOnClickMyScrollViewListener(new BannerPageListener(this));
				needsBindTop = false;
			}

			return topHolder.getRootView();
		} else { // 其他Item：头像+标题+介绍
			itemHolder = ViewHolder.get(context, convertView, parent, R.layout.adapter_item_cyclopedia, position);

			final ImageView photo = (ImageView) itemHolder.findView(R.id.adapter_item_cyclopedia_photo);
			final TextView babyName = (TextView) itemHolder.findView(R.id.adapter_item_cyclopedia_baby_name);
			final TextView description = (TextView) itemHolder.findView(R.id.adapter_item_cyclopedia_description);
			final TextView favorNumber = (TextView) itemHolder.findView(R.id.adapter_item_cyclopedia_favor_number);
			final ImageView favorImage = (ImageView) itemHolder.findView(R.id.adapter_item_cyclopedia_favor_image);

			// getItemId gives the list index, so row 1 reads baikeList index 4.
			final BaikeInfo baike = baikeList.get((int) getItemId(position));

			babyName.setText(baike.getTitle());
			// Appending an empty string turns the count into text, so setText does not treat the
			// int as a resource id.
			favorNumber.setText(baike.getCountOfFavor() + "");
			favorImage.setImageResource(baike.isFavored() ? R.drawable.icon_praise_orange : R.drawable.icon_praise_default);
			description.setText(baike.getShortMsg());

			// 加载头像
			bitmapUtils.display(photo, ImageUrlHelper.getImageUrl(baike.getCover()));

			return itemHolder.getRootView();
		}
	}
}
