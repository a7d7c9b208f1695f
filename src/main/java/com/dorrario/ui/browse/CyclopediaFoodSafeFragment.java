/*
 * Shows a pull-to-refresh list of category 2 encyclopedia entries. Entries are fetched ten per
 * page through BaikeApi into a BaikeCache, which the BaikeAdapter displays. onCreateView builds
 * the list in code, creates the cache and adapter, requests page 0 with the progress flag set, and
 * binds listeners. Refresh reloads page 0, load-more fetches the next page, and an entry returned
 * from the detail screen updates the cache. pageIndex is read and written by both loadData and the
 * load callback.
 */
package com.dorrario.ui.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dorrario.R;
import com.dorrario.common.extras.IntentExtras;
import com.dorrario.data.api.BaikeApi;
import com.dorrario.data.bean.BaikeInfo;
import com.dorrario.data.callback.Callback;
import com.dorrario.data.cache.BaikeCache;
import com.dorrario.ui.activity.CyclopediaDetailActivity;
import com.dorrario.ui.adapter.BaikeAdapter;
import com.dorrario.ui.widget.view.RefreshListView;

import java.io.Serializable;
import java.util.List;

public class CyclopediaFoodSafeFragment extends BaseFragment {

	/**
	 * Category id sent with every list request from this fragment.
	 */
	private static final int CATEGORY_TYPE = 2;

	private static final int PAGE_SIZE = 10;

	private RefreshListView listView;

	private BaikeCache repository;

	private BaikeAdapter adapter;

	/**
	 * Zero-based page most recently requested; loadData advances or resets it, and the load
	 * callback reads it and rolls it back on failure.
	 */
	private int pageIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new RefreshListView(getActivity());
		listView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		listView.setDivider(getActivity().getResources().getDrawable(R.color.color_d1d4d8));
		listView.setDividerHeight(1);
		listView.setPullLoadEnable(false);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(lp);
		// initComponents must run before bindListeners, which attaches a banner listener to the
		// adapter created there.
		initComponents();
		initExtras();
		bindListeners();
		return listView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The banner is stopped while paused and restarted in onResume.
		if (adapter != null) {
			adapter.stopBanner();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.startBanner();
			adapter.notifyDataSetChanged();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		repository.clearBaikeInfos();
	}

	/**
	 * 初始化相关状态
	 */
	private void initComponents() {
		repository = new BaikeCache();
		// The adapter gets the cache's list at construction; later results are also pushed to it
		// through setBannerData.
		adapter = new BaikeAdapter(repository.getBaikeInfos(), getActivity());
		listView.setAdapter(adapter);
		// The first load passes true, so the callback shows and dismisses a progress indicator
		// instead of stopping the list's indicators.
		loadData(true, true);
	}

	/**
	 * 初始化启动相关参数
	 */
	private void initExtras() {

	}

	/**
	 * 绑定相关事件监听器
	 */
	private void bindListeners() {
		listView.setOnItemClickListener(new FoodSafeItemClickListener());
		adapter.setBannerClickListener(new FoodSafeItemCallback());
		listView.setRefreshListenerWithTime(new FoodSafeRefreshListener(), "CyclopediaFoodSafeFragment");
	}

	/**
	 * 加载百科分页数据列表
	 * 
	 * @param init
	 *            true,将加载第一分页数据
	 */
	public void loadData(boolean init, boolean money) {
		// E.g. after page 0 loads, a load-more sets pageIndex to 1 before the request, and a
		// refresh resets it to 0.
		if (init) {
			pageIndex = 0;
		} else {
			pageIndex++;
		}
		// money becomes the callback's isRefresh flag, which picks progress display or list
		// indicators.
		BaikeApi.getBaikeList(CATEGORY_TYPE, pageIndex, PAGE_SIZE, new FoodSafeLoadCallback(money));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity context = getActivity();
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code used when this fragment opens CyclopediaDetailActivity; data is read
			// without a null check when the result is OK.
			case 10040:
				BaikeInfo baikeInfo = (BaikeInfo) data.getSerializableExtra(IntentExtras.BAIKE_INFO);
				if (baikeInfo != null) {
					// The entry returned by the detail screen replaces its cached counterpart.
					repository.updateBaikeInfo(baikeInfo);
				}
				break;
			}
		}
	}

	/**
	 * 
	 * @ClassName: FoodSafeItemClickListener
	 * @Description: 食品安全 点击事件
	 * 
	 */
	private class FoodSafeItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 区分是那种类型
			int type = adapter.getItemViewType(position - 1);
			// Only rows of view type 1 open a detail screen.
			if (type == 1) {
				// 内容
				int p = position + 4 - 2;
				showToast("" + p);
				Intent intent = new Intent(getActivity(), CyclopediaDetailActivity.class);
				intent.putExtra(IntentExtras.BAIKE_INFO, (Serializable) repository.getBaikeInfos().get(p));
				startActivityForResult(intent, 10040);
			}
		}
	}

	/**
	 * 
	 * @ClassName: FoodSafeItemCallback
	 * @Description:食品安全banner 点击事件监听
	 * 
	 */
	private class FoodSafeItemCallback implements BaikeAdapter.BannerClickListener {

		@Override
		public void onBannerClick(int position) {
			showToast("" + position);
			Intent intent = new Intent(getActivity(), CyclopediaDetailActivity.class);
			// Banner positions index the cache list directly, without the offset that list rows
			// use.
			intent.putExtra(IntentExtras.BAIKE_INFO, (Serializable) repository.getBaikeInfos().get(position));
			startActivityForResult(intent, 10040);
		}

	}

	/**
	 * 
	 * @ClassName: FoodSafeRefreshListener
	 * @Description: 食品安全列表刷新监听器
	 * 
	 */
	private class FoodSafeRefreshListener implements RefreshListView.OnRefreshListener {

		@Override
		public void onRefresh() {
			// User-triggered loads pass false, so the callback stops the list's refresh and
			// load-more indicators when it finishes.
			loadData(true, false);
		}

		@Override
		public void onLoadMore() {
			loadData(false, false);
		}
	}

	/**
	 * 
	 * @ClassName: FoodSafeLoadCallback
	 * @Description:加载食品快讯数据回调
	 * 
	 */
	private class FoodSafeLoadCallback implements Callback {

		/**
		 * When true, onComplete shows progress and onResult or onError dismisses it; when false,
		 * those methods stop the list's indicators.
		 */
		boolean isRefresh = false;

		public FoodSafeLoadCallback(boolean isRefresh) {
			this.isRefresh = isRefresh;
		}

		@Override
		public void onComplete() {
			if (isRefresh) {
				showProgress(null);
			}
		}

		@Override
		public void onProgress(long current, long total) {

		}

		@Override
		public void onResult(Object result) {
			// Reads the fragment's pageIndex at delivery time, not the page this callback was
			// created for.
			if (pageIndex == 0) {
				repository.clearBaikeInfos();
			}
			// The result is cast without a check and must be a List of BaikeInfo.
			repository.addBaikeInfos((List<BaikeInfo>) result);
			adapter.setBannerData(repository.getBaikeInfos());
			// Setting the adapter again makes the list rebuild its rows from the updated data.
			listView.setAdapter(adapter);
			if (!isRefresh) {
				listView.stopRefresh();
				listView.stopLoadMore();
			} else {
				dismissProgress();
			}
		}

		@Override
		public void onError(int errno, String errmsg) {
			showToast(errmsg);
			// Undoes loadData's increment so the next load-more asks for the same page again; e.g.
			// a failed page 2 leaves pageIndex at 1.
			if (pageIndex > 0) {
				pageIndex--;
			}
			if (!isRefresh) {
				listView.stopRefresh();
				listView.stopLoadMore();
			} else {
				dismissProgress();
			}
		}
	}
}
