/*
 * Shows Baike entries of type 0 from BaikeApi in a paged, pull-to-refresh list whose top banner is
 * fed from the same data. loadData moves pageIndex and sends a request; its NetCallback captures
 * that page and fills a per-fragment BaikeCache, which the adapter reads. Tapping a row or the
 * banner opens CyclopediaDetailActivity with request code 10040, and a BaikeInfo returned with
 * RESULT_OK replaces its cached copy. The banner is stopped in onPause and restarted in onResume.
 */
package com.dorrario.ui.browse;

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

public class CyclopediaNewsFragment extends BaseFragment {
    private RefreshListView listView;
    private BaikeAdapter adapter;

    // 数据相关
    private BaikeCache dataManager;
    private int pageIndex;
    /**
     * Number of entries asked for in each request.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Passed to BaikeApi to choose the list; CyclopediaWalkSafeFragment sends 1 with otherwise
     * matching code.
     */
    private static final int FRAGMENT_TYPE = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 列表
        listView = new RefreshListView(getActivity());
        listView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        listView.setDivider(getActivity().getResources().getDrawable(R.color.color_d1d4d8));
        listView.setDividerHeight(1);
        listView.setPullLoadEnable(false);

        // 其它
        final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(param);

        // Order matters: initComponents creates the adapter that bindListeners attaches its banner
        // listener to.
        initComponents();
        setupPlaceholder();
        bindListeners();
        return listView;
    }


    @Override
    public void onPause() {
        super.onPause();
        if (null != adapter)
            adapter.stopBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != adapter) {
            adapter.startBanner();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The BaikeCache is created per fragment in initComponents and emptied here.
        dataManager.clearBaikeInfos();
    }

    private void initComponents() {
        dataManager = new BaikeCache();
        adapter = new BaikeAdapter(dataManager.getBaikeInfos(), getActivity());
        listView.setAdapter(adapter);
        // First load: page 0, with a progress indicator instead of list indicators.
        loadData(true, true);
    }

    private void setupPlaceholder() {
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new ItemClickListener());
        adapter.setBannerClickListener(new AdapterItemListener());
        listView.setRefreshListenerWithTime(new RefreshCallback(), "CyclopediaNewsFragment");
    }

    /**
     * 加载数据
     *
     * @param reset 是否重置重新加载
     */
    public void loadData(boolean reset, boolean refresh) {
        // reset starts again at page 0; otherwise the page number goes up by one, and steps back
        // if that request fails. refresh picks how loading feedback ends: progress indicator when
        // true, list indicators when false.
        if (reset) {
            pageIndex = 0;
        } else {
            pageIndex++;
        }
        // NetCallback copies pageIndex when it is constructed, so this request's page is fixed
        // here even if more loads start before it returns.
        BaikeApi.getBaikeList(FRAGMENT_TYPE, pageIndex, PAGE_SIZE, new NetCallback(refresh));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getActivity().RESULT_OK reads the static Activity.RESULT_OK through an instance.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 10040:
                    BaikeInfo baikeInfo = (BaikeInfo) data.getSerializableExtra(IntentExtras.BAIKE_INFO);
                    // A result without the extra leaves the cache unchanged.
                    if (null != baikeInfo)
                        dataManager.updateBaikeInfo(baikeInfo);
                    break;
            }
        }
    }


    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is shifted down by one before asking the adapter for its type, and only
            // type 1 opens the detail screen.
            if (adapter.getItemViewType(position - 1) == 1) {
                // Maps a list position to a cache index with a fixed offset of 2: position 3 gives
                // 3 + 4 - 2 = 5.
                final int index = position + 4 - 2;
                showToast(index + "");
                Intent intent = new Intent(getActivity(), CyclopediaDetailActivity.class);
                intent.putExtra(IntentExtras.BAIKE_INFO, (Serializable) dataManager.getBaikeInfos().get(index));
                startActivityForResult(intent, 10040);
            }
        }
    }

    private class AdapterItemListener implements BaikeAdapter.BannerClickListener {
        @Override
        public void onBannerClick(int position) {
            // The banner position is used directly as the cache index.
            showToast(position + "");
            Intent intent = new Intent(getActivity(), CyclopediaDetailActivity.class);
            intent.putExtra(IntentExtras.BAIKE_INFO, (Serializable) dataManager.getBaikeInfos().get(position));
            startActivityForResult(intent, 10040);
        }
    }

    private class RefreshCallback implements RefreshListView.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Pull-to-refresh restarts at page 0 and ends by stopping the list indicators, not the
            // progress dialog.
            loadData(true, false);
        }

        @Override
        public void onLoadMore() {
            loadData(false, false);
        }

    }

    private class NetCallback implements Callback {
        /**
         * True ends loading with dismissProgress; false stops the list's refresh and load-more
         * indicators.
         */
        boolean refresh = true;
        /** Page this request was sent for, taken when the callback is created. */
        private final int page = pageIndex;

        public NetCallback(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void onComplete() {
            // With refresh set, onComplete calls showProgress(null), while onResult and onError
            // call dismissProgress.
            if (refresh)
                showProgress(null);
        }

        @Override
        public void onProgress(long current, long max) {
        }

        @Override
        public void onResult(Object result) {
            // A page 0 result replaces the cached entries; a next page is added to them.
            if (page == 0)
                dataManager.clearBaikeInfos();
            dataManager.addBaikeInfos((List<BaikeInfo>) result);
            // The banner is reset from the whole cache each time, and the adapter is set again so
            // the list redraws.
            adapter.setBannerData(dataManager.getBaikeInfos());
            listView.setAdapter(adapter);

            if (refresh)
                dismissProgress();
            else {
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }

        @Override
        public void onError(int code, String msg) {
            showToast(msg);
            // Lets a failed next page be asked for again: if page 3 fails, pageIndex becomes 2,
            // and the next loadData(false, …) sends 3. A failed page 0 leaves pageIndex at 0.
            if (page > 0)
                pageIndex = page - 1;

            if (refresh)
                dismissProgress();
            else {
                listView.stopRefresh();
                listView.stopLoadMore();
            }

        }
    }

}
