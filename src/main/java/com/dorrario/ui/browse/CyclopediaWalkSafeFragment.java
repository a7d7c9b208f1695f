/*
 * Lists Baike entries of type 1 from BaikeApi, PAGE_SIZE at a time, in a pull-to-refresh list
 * whose banner uses the same entries. Each request gets a NetCallback that records its page and
 * then clears or extends the fragment's BaikeCache. Row and banner taps open
 * CyclopediaDetailActivity with request code 10040, and onActivityResult writes a returned
 * BaikeInfo back into the cache. onPause and onResume stop and start the banner.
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

public class CyclopediaWalkSafeFragment extends BaseFragment {

    // 数据相关
    private BaikeCache dataManager;
    private int pageIndex;
    private static final int PAGE_SIZE = 10;
    /**
     * Selects which Baike list BaikeApi returns; CyclopediaNewsFragment sends 0.
     */
    private static final int FRAGMENT_TYPE = 1;
    private RefreshListView listView;
    private BaikeAdapter adapter;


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

        // initComponents must run before bindListeners, which sets the banner listener on the
        // adapter it creates.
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
        // Empties the cache this fragment created in initComponents.
        dataManager.clearBaikeInfos();
    }

    private void initComponents() {
        dataManager = new BaikeCache();
        adapter = new BaikeAdapter(dataManager.getBaikeInfos(), getActivity());
        listView.setAdapter(adapter);
        // Initial load of page 0, with the progress indicator.
        loadData(true, true);
    }

    private void setupPlaceholder() {
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new CyclopediaWalkSafeFragment.ItemClickListener());
        adapter.setBannerClickListener(new CyclopediaWalkSafeFragment.AdapterItemListener());
        listView.setRefreshListenerWithTime(new CyclopediaWalkSafeFragment.RefreshCallback(), "CyclopediaWalkSafeFragment");
    }

    /**
     * 加载数据
     *
     * @param reset 是否重置重新加载
     */
    public void loadData(boolean reset, boolean refresh) {
        // reset sets page 0; otherwise the next page is requested. The counter steps back if a
        // next-page request fails.
        if (reset) {
            pageIndex = 0;
        } else {
            pageIndex++;
        }
        // The new NetCallback copies pageIndex at construction, so the page is tied to this
        // request.
        BaikeApi.getBaikeList(FRAGMENT_TYPE, pageIndex, PAGE_SIZE, new CyclopediaWalkSafeFragment.NetCallback(refresh));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getActivity().RESULT_OK is the static Activity.RESULT_OK, read through an instance.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 10040:
                    BaikeInfo baikeInfo = (BaikeInfo) data.getSerializableExtra(IntentExtras.BAIKE_INFO);
                    // If the extra is absent, nothing in the cache changes.
                    if (null != baikeInfo)
                        dataManager.updateBaikeInfo(baikeInfo);
                    break;
            }
        }
    }


    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only rows of adapter view type 1 react; the adapter is asked about position - 1.
            if (adapter.getItemViewType(position - 1) == 1) {
                // Cache index is the position plus a fixed 2: for example, position 4 gives 4 + 4
                // - 2 = 6.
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
            // The banner reports a cache index, used without an offset.
            showToast(position + "");
            Intent intent = new Intent(getActivity(), CyclopediaDetailActivity.class);
            intent.putExtra(IntentExtras.BAIKE_INFO, (Serializable) dataManager.getBaikeInfos().get(position));
            startActivityForResult(intent, 10040);
        }
    }

    private class RefreshCallback implements RefreshListView.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Refresh restarts at page 0 and ends by stopping the list indicators.
            loadData(true, false);
        }

        @Override
        public void onLoadMore() {
            loadData(false, false);
        }

    }

    private class NetCallback implements Callback {
        /**
         * Chooses between dismissProgress (true) and stopping the list's refresh and load-more
         * indicators (false).
         */
        boolean refresh = true;
        /**
         * Copies pageIndex when the callback is built, so later changes to the field do not alter
         * which page this result belongs to.
         */
        private final int page = pageIndex;

        public NetCallback(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void onComplete() {
            // showProgress here pairs with dismissProgress in onResult and onError when refresh is
            // true.
            if (refresh)
                showProgress(null);
        }

        @Override
        public void onProgress(long current, long max) {
        }

        @Override
        public void onResult(Object result) {
            // A reset replaces the cached entries; a next page is added to them.
            if (page == 0)
                dataManager.clearBaikeInfos();
            dataManager.addBaikeInfos((List<BaikeInfo>) result);
            // The banner data is rebuilt from the whole cache, then the adapter is reattached so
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
            // A failed next page moves pageIndex back one: a failure on page 2 leaves pageIndex at
            // 1, so the next load-more asks for 2 again.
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
