/*
 * Shows a paged, pull-to-refresh list of clue records fetched by LeadApi.searchNearbyLeads, with a
 * sort panel that takes the list's place and a filter screen opened for a result. The search state
 * lives in fields: sort type, filter bounds (-1 means unset), keyword, sex and page index. Every
 * load sends all of them, so a change to any one applies on the next reload from page 0.
 * ClueLoadCallback never hands its result to the adapter; it only notifies it, and the adapter
 * shows the list it got from HelpLeadCache. Views are found in initComponents before initSortList
 * starts the first load and before bindListeners attaches handlers.
 */
package com.dorrario.ui.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorrario.R;
import com.dorrario.data.api.LeadApi;
import com.dorrario.data.callback.Callback;
import com.dorrario.data.cache.HelpLeadCache;
import com.dorrario.ui.activity.BrowseFilterActivity;
import com.dorrario.ui.activity.BrowseHelpInfoActivity;
import com.dorrario.ui.adapter.BrowseClueAdapter;
import com.dorrario.ui.adapter.SortAdapter;
import com.dorrario.ui.widget.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 线索
 *
 */

public class ClueBrowseFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private RefreshListView clueList;

    private ListView sortList;

    private RadioGroup chooseGroup;

    private RadioButton sortButton;

    private RadioButton chooseButton;

    private ImageView arrowImage;
    private List<String> sortNameItems;
    private ImageView arrowChoose;
    private BrowseClueAdapter clueAdapter;
    private SortAdapter sortAdapter;

    /**
     * Filter bounds; -1 stands for unset and is sent to the search as is.
     */
    private int ageFrom = -1;
    private int ageTo = -1;
    private int heightFrom = -1;
    private int heightTo = -1;
    private int lostDistance = -1;
    /**
     * 1, 2 or 3, set from sort list positions 0, 1 and 2; starts at 1, matching the first sort
     * label.
     */
    private int sortType = 1;
    private long lostTimeFrom = -1;
    private long lostTimeTo = -1;
    /**
     * Page of the latest request: 0 on refresh, one higher on each load-more, and stepped back
     * when that load-more fails.
     */
    private int pageIndex = 0;
    private String keyword;
    private static final int PAGE_SIZE = 10;

    public static final int REQUEST_CODE_FILTER = 10005;

    /**
     * Label order decides sortType: a label's position picks the value.
     */
    private String[] sortNames = new String[]{"发布时间", "丢失时间" , "距离"};
    /**
     * Tag given to setRefreshListenerWithTime; the long-term page passes a different tag.
     */
    private static final String CLUE_TAG = "BrowseFragment_clue";
    /**
     * 排序面板是否隐藏，默认隐藏
     */
    private boolean sortPanelHidden = true;

    // 性别
    private String sortSex = null;

    /**
     * Set when scrolling stops; the next onScroll call reads it and clears it.
     */
    private boolean scrollIdle;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.inflateView(inflater, container, R.layout.fragment_clue_browse);
        initComponents();
        initSortList();
        initTitleBar();
        bindListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // check(-1) clears the group's selection. The null test covers a resume before
        // onCreateView has assigned the group.
        if (chooseGroup != null) {
            chooseGroup.check(-1);
        }
        // Redraws the rows from the adapter's list on every resume, including the manual resumes
        // made on tab switches.
        if (clueAdapter != null) {
            clueAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initComponents() {
        clueList = (RefreshListView) rootView.findViewById(R.id.fragment_browse_clue_listview);
        // Load-more starts off; ClueScrollListener turns it on once the list holds more rows than
        // fit on screen.
        clueList.setPullLoadEnable(false);
        sortList = (ListView) rootView.findViewById(R.id.fragment_browse_sort_listview);
        chooseGroup = (RadioGroup) rootView.findViewById(R.id.fragment_browse_chose_group);
        arrowChoose = (ImageView) rootView.findViewById(R.id.fragment_browse_arrow_chose);
        sortButton = (RadioButton) rootView.findViewById(R.id.fragment_browse_sort);
        chooseButton = (RadioButton) rootView.findViewById(R.id.fragment_browse_chose);
        arrowImage = (ImageView) rootView.findViewById(R.id.fragment_arrow);//图片下拉箭头
        // The adapter is built over the list that HelpLeadCache returns. Loads only notify the
        // adapter, so the rows always come from that list.
        clueAdapter = new BrowseClueAdapter(getActivity(),
                HelpLeadCache.getInstance().getLeadInfos(),R.layout.adapter_item_browse_clue);
        clueList.setAdapter(clueAdapter);
    }

    private void initSortList() {
        // Starts before the sort adapter exists. This is fine because the callback touches only
        // clueAdapter and chooseGroup, which initComponents has already made.
        loadClues(true, true);//初始化数据
        sortNameItems = new ArrayList<>();
        Collections.addAll(sortNameItems, sortNames);
        sortAdapter = new SortAdapter(getActivity(), sortNameItems, R.layout.adapter_item_browse_sort);
        sortList.setAdapter(sortAdapter);
    }

    private void initTitleBar() {
        setTitle("孩子找家");
        setLeftIcon(R.drawable.btn_back, new ClueBackClickListener(this));
        setRightIcon(R.drawable.icon_edit, new ClueEditClickListener(this));
    }

    private void bindListeners() {
        clueList.setOnItemClickListener(new ClueItemClickListener());
        clueList.setRefreshListenerWithTime(new ClueRefreshListener(), CLUE_TAG);
        // Both lists share one item listener, which tells them apart by the parent's view id.
        sortList.setOnItemClickListener(new ClueItemClickListener());
        // Each button gets this fragment as its click listener for the panel and filter actions,
        // plus a check listener for colouring.
        sortButton.setOnCheckedChangeListener(new ClueCheckListener());
        sortButton.setOnClickListener(this);
        chooseButton.setOnClickListener(this);
        chooseButton.setOnCheckedChangeListener(new ClueCheckListener());
        clueList.setOnScrollListener(new ClueScrollListener());
    }


    private void toggleSortPanel() {
        // Example: while sortPanelHidden is true, the call shows the arrow and the sort list,
        // hides the clue list and stores false. The next call reverses this and also clears the
        // choose group.
        arrowChoose.setVisibility(sortPanelHidden ? View.VISIBLE : View.GONE);
        clueList.setVisibility(sortPanelHidden ? View.GONE : View.VISIBLE);
        sortList.setVisibility(sortPanelHidden ? View.VISIBLE : View.GONE);
        if (!sortPanelHidden) chooseGroup.clearCheck();
        sortPanelHidden = !sortPanelHidden;
    }

    private void loadClues(boolean refresh, boolean showLoading) {
        // A refresh asks for page 0; otherwise the next page is requested, and ClueLoadCallback
        // captures that number when it is built.
        if (refresh) pageIndex = 0;
        else pageIndex++;
        // Every filter field goes out on each call, so changing the sort keeps the current filters
        // and changing the filters keeps the current sort.
        LeadApi.searchNearbyLeads(pageIndex, PAGE_SIZE, sortType, keyword, lostTimeFrom,
                lostTimeTo, lostDistance, sortSex, ageFrom,
                ageTo, heightFrom, heightTo, new ClueLoadCallback(showLoading));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The sort button toggles the panel. The filter button opens BrowseFilterActivity,
            // whose answer returns in onActivityResult under REQUEST_CODE_FILTER.
            case R.id.fragment_browse_sort:
                toggleSortPanel();
                break;
            case R.id.fragment_browse_chose:
                Intent intent = new Intent(getActivity(),BrowseFilterActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FILTER);
                break;
        }
    }

    private void showEmptyHint(Object result) {
        // Treats the result as a list; a null or empty one shows the toast, for example after a
        // load-more past the last page.
        List infos = (List) result;
        if (infos == null || infos.size() <= 0) {
            showToast("暂无更多求助信息");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than OK leaves all filters untouched.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode){
            case REQUEST_CODE_FILTER:
                // Number extras fall back to their current values when absent, but a missing
                // keyword or sex extra becomes null, which clears it.
                keyword = data.getStringExtra("keyWordStr");
                ageFrom = data.getIntExtra("ageFromInt",ageFrom);
                ageTo = data.getIntExtra("ageToInt",ageTo);
                heightFrom = data.getIntExtra("heightFromInt",heightFrom);
                heightTo = data.getIntExtra("heightToInt",heightTo);
                lostTimeFrom = data.getLongExtra("lostTimeFromLong",lostTimeFrom);
                lostTimeTo = data.getLongExtra("lostTimeToLong",lostTimeTo);
                lostDistance = data.getIntExtra("lostDistanceInt",lostDistance);
                sortSex = data.getStringExtra("sortSexStr");
                // New filters always restart from page 0 with the loading dialog.
                loadClues(true,true);
                break;
        }
    }

    private class ClueScrollListener implements AbsListView.OnScrollListener{

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                scrollIdle = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if(scrollIdle){
                // Equal counts mean every row fits on screen, so there is nothing to pull in. For
                // example, 4 visible of 4 disables pull-load, while 6 visible of 12 enables it.
                if(totalItemCount == visibleItemCount){
                    clueList.setPullLoadEnable(false);
                }else{
                    clueList.setPullLoadEnable(true);
                }
                // Cleared so that only the first onScroll after each stop re-checks the counts.
                scrollIdle = false;
            }
        }
    }

    private class ClueLoadCallback implements Callback {

        private boolean showLoading;

        /**
         * Initialised while loadClues builds the callback, after pageIndex has moved, so it holds
         * the page this request asked for.
         */
        private final int requestedPage = pageIndex;

        public ClueLoadCallback(boolean showLoading) {
            this.showLoading = showLoading;
        }

        @Override
        public void onComplete() {
            // Only loads that asked for it show the dialog; onResult and onError both dismiss it.
            if (showLoading) showProgress("正在加载...");
        }

        @Override
        public void onProgress(long now, long total) {

        }

        @Override
        public void onResult(Object result) {
            showEmptyHint(result);
            dismissProgress();
            // Loads started by a pull gesture (showLoading false) end the list's refresh and
            // load-more states here.
            if (!showLoading) {
                clueList.stopRefresh();
                clueList.stopLoadMore();
            }
            // 更新列表
            clueAdapter.notifyDataSetChanged();
            // Every successful load clears the choose group's checked button.
            chooseGroup.clearCheck();

        }

        @Override
        public void onError(int errorNo, String strMsg) {
            dismissProgress();
            // Undoes the page step for a failed load-more so the next one asks for the same page,
            // unless a newer request has changed pageIndex since. Example: page 3 fails while
            // pageIndex is still 3, so pageIndex returns to 2 and the next load-more requests 3
            // again.
            if (requestedPage > 0 && pageIndex == requestedPage) pageIndex--;
            showToast(strMsg);
            if (!showLoading) {
                clueList.stopRefresh();
                clueList.stopLoadMore();
            }
        }
    }

    private class ClueItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks from the sort list and the clue list both arrive here; the parent's id picks
            // the branch.
            switch (parent.getId()) {
                case R.id.fragment_browse_sort_listview:
                    sortAdapter.setSelectedPosition(position);
                    // Positions 0, 1 and 2 give sortType 1, 2 and 3; any higher position also
                    // gives 3.
                    if(position == 0){
                        sortButton.setText(sortNameItems.get(position));
                        sortType = 1;
                    }else if(position == 1){
                        sortButton.setText(sortNameItems.get(position));
                        sortType = 2;
                    }else {
                        sortButton.setText(sortNameItems.get(position));
                        sortType = 3;
                    }
                    // Closes the panel the click came from and reloads page 0 with the new order.
                    toggleSortPanel();
                    loadClues(true, true);
                    break;
                default:
                    // Position 0 is not a record. Position n opens adapter item n-1; for example,
                    // position 3 opens item 2.
                    if (position == 0) return;
                    Intent intent = new Intent(getActivity(), BrowseHelpInfoActivity.class);
                    // Sends type 1 with the babyClueInfo extra; the long-term page sends type 0
                    // with babyHelpInfo.
                    intent.putExtra("browse_baby_info_type", 1);
                    intent.putExtra("babyClueInfo", (Serializable) clueAdapter.getItem(position - 1));
                    startActivity(intent);
                    break;
            }
        }
    }

    private class ClueRefreshListener implements RefreshListView.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Pull-down reloads page 0 and pull-up requests the next page, both without the
            // loading dialog.
            loadClues(true, false);
        }

        @Override
        public void onLoadMore() {
            loadClues(false, false);
        }
    }

    private class ClueCheckListener implements RadioButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the sort button has a case. The choose button shares this listener, but its id
            // matches nothing.
            switch (buttonView.getId()) {
                case R.id.fragment_browse_sort:
                    if (isChecked) {
                        sortButton.setTextColor(getResources().getColor(R.color.blue));
                        arrowImage.setImageResource(R.drawable.icon_arrow_down);
                    } else {
                        sortButton.setTextColor(getResources().getColor(R.color.color_f98425));
                        arrowImage.setImageResource(R.drawable.icon_arrow_down_orange);
                    }
                    break;
            }
        }
    }
}
