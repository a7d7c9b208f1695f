/*
 * Shows a paged, pull-to-refresh list of long-term help requests fetched by
 * HelpApi.searchLongHelp, with a sort panel that takes the list's place and a filter screen opened
 * for a result. All search criteria are fields that loadHelps sends together, with -1 or empty
 * meaning unset, so any change applies on the next reload from page 0. HelpLoadCallback never
 * passes its result to the adapter; it only notifies the adapter built over HelpLeadCache's
 * other-help list. onCreateView finds the views, starts the first load and sets the title bar, and
 * only then binds the listeners that rely on those views.
 */
package com.dorrario.ui.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.dorrario.data.api.HelpApi;
import com.dorrario.data.callback.Callback;
import com.dorrario.data.cache.HelpLeadCache;
import com.dorrario.ui.activity.BrowseFilterActivity;
import com.dorrario.ui.activity.BrowseHelpInfoActivity;
import com.dorrario.ui.adapter.BrowseHelpAdapter;
import com.dorrario.ui.adapter.SortAdapter;
import com.dorrario.ui.widget.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 寻常助
 */

public class LongHelpBrowseFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private RefreshListView helpList;

    private ListView sortList;

    private RadioGroup chooseGroup;

    private RadioButton sortButton;

    private RadioButton chooseButton;

    private ImageView arrowImage;
    private List<String> sortNameItems;
    private ImageView arrowChoose;
    private BrowseHelpAdapter helpAdapter;
    private SortAdapter sortAdapter;

    /**
     * Filter bounds, -1 when unset. onActivityResult compares them with -1 to choose the filter
     * button's colour.
     */
    private int ageFrom = -1;
    private int ageTo = -1;
    private int heightFrom = -1;
    private int heightTo = -1;

    private int lostDistance = -1;
    private long lostTimeFrom = -1;
    private long lostTimeTo = -1;
    /**
     * 1, 2 or 3, set from sort list positions 0, 1 and 2.
     */
    private int sortType = 1;
    /**
     * Page of the latest request: reset to 0 on refresh, raised on load-more, and lowered again
     * when that load-more fails.
     */
    private int pageIndex = 0;
    private String keyword;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK keeps the current filters.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode){
            case REQUEST_CODE_FILTER:
                // A missing keyword or sex extra becomes null, while missing number extras keep
                // their current values.
                keyword = data.getStringExtra("keyWordStr");
                ageFrom = data.getIntExtra("ageFromInt",ageFrom);
                ageTo = data.getIntExtra("ageToInt",ageTo);
                heightFrom = data.getIntExtra("heightFromInt",heightFrom);
                heightTo = data.getIntExtra("heightToInt",heightTo);
                lostTimeFrom = data.getLongExtra("lostTimeFromLong",lostTimeFrom);
                lostTimeTo = data.getLongExtra("lostTimeToLong",lostTimeTo);
                lostDistance = data.getIntExtra("lostDistanceInt", lostDistance);
                sexSort = data.getStringExtra("sortSexStr");
                // If every filter is at its unset value, the filter button turns grey; if any one
                // is set, it turns orange. Example: setting only ageFrom to 3 gives orange.
                if(TextUtils.isEmpty(keyword) && ageFrom == -1 && ageTo == -1 && heightFrom == -1
                        && heightTo == -1 && lostTimeFrom == -1 && lostTimeTo == -1
                        && lostDistance == -1 && TextUtils.isEmpty(sexSort)){
                    chooseButton.setTextColor(getResources().getColor(R.color.color_858e99));
                }else{
                    chooseButton.setTextColor(getResources().getColor(R.color.color_f98425));
                }
                // Reloads page 0 with the loading dialog under the new filters.
                loadHelps(true,true);
                break;
        }
    }

    /**
     * Last clicked sort position, updated on each sort click.
     */
    private int selectedSort;

    private static final int PAGE_SIZE = 10;

    /**
     * Request code for the filter screen, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_FILTER = 10005;

    /**
     * Label order decides sortType: indexes 0, 1 and 2 map to 1, 2 and 3.
     */
    private String[] sortNames = new String[]{"发布时间", "丢失时间" , "距离"};
    /**
     * Tag given to setRefreshListenerWithTime; it differs from the clue page's tag.
     */
    private static final String LONG_TAG = "BrowseFragment_long";
    /**
     * 排序面板是否隐藏，默认隐藏
     */
    private boolean sortPanelHidden = true;

    // 性别
    private String sexSort = null;

    /**
     * Raised when scrolling stops and lowered by the next onScroll.
     */
    private boolean scrollIdle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.inflateView(inflater, container, R.layout.fragment_long_browse);
        initComponents();
        initSortList();
        initTitleBar();
        bindListeners();
        return rootView;
    }

    boolean initialized = true, visibleFlag = true;

    @Override
    public void onResume() {
        super.onResume();
        // check(-1) clears any selection. The null test covers a call before onCreateView has
        // assigned the group.
        if (chooseGroup != null) {
            chooseGroup.check(-1);
        }
        // Redraws from the adapter's list on each resume, including the manual resumes that
        // BrowseTabFragment makes on tab switches.
        if (helpAdapter != null) {
            helpAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initComponents() {
        helpList = (RefreshListView) rootView.findViewById(R.id.fragment_browse_long_help_listview);
        // Load-more stays off until HelpScrollListener sees more rows than fit on screen.
        helpList.setPullLoadEnable(false);
        sortList = (ListView) rootView.findViewById(R.id.fragment_browse_sort_listview);
        chooseGroup = (RadioGroup) rootView.findViewById(R.id.fragment_browse_chose_group);
        arrowChoose = (ImageView) rootView.findViewById(R.id.fragment_browse_arrow_chose);
        sortButton = (RadioButton) rootView.findViewById(R.id.fragment_browse_sort);
        chooseButton = (RadioButton) rootView.findViewById(R.id.fragment_browse_chose);
        arrowImage = (ImageView) rootView.findViewById(R.id.fragment_arrow);//图片下拉箭头
        // Built over HelpLeadCache's other-help list. Loads only notify the adapter, so the rows
        // come from that list.
        helpAdapter = new BrowseHelpAdapter(getActivity(),HelpLeadCache.getInstance().getOtherHelpInfos(),
                R.layout.adapter_item_browse_urgent);
        helpList.setAdapter(helpAdapter);
    }

    private void initSortList() {
        // Runs before the sort adapter exists; its callback uses only helpAdapter and chooseGroup,
        // which are both already made.
        loadHelps(true, true);//初始化数据
        sortNameItems = new ArrayList<>();
        Collections.addAll(sortNameItems, sortNames);
        sortAdapter = new SortAdapter(getActivity(), sortNameItems, R.layout.adapter_item_browse_sort);
        sortList.setAdapter(sortAdapter);
    }

    private void initTitleBar() {
        setTitle("寻找孩子");
        setLeftIcon(R.drawable.btn_back, new LongBackClickListener(this));
    }

    private void bindListeners() {
        // One item listener serves both lists and branches on the parent's id.
        helpList.setOnItemClickListener(new HelpItemClickListener());
        helpList.setRefreshListenerWithTime(new HelpRefreshListener(), LONG_TAG);
        sortList.setOnItemClickListener(new HelpItemClickListener());
        // The buttons get this fragment as their click listener and a HelpCheckListener for the
        // sort button's colours.
        sortButton.setOnCheckedChangeListener(new HelpCheckListener());
        sortButton.setOnClickListener(this);
        chooseButton.setOnClickListener(this);
        chooseButton.setOnCheckedChangeListener(new HelpCheckListener());
        helpList.setOnScrollListener(new HelpScrollListener());
    }

    private void toggleSortPanel() {
        // Example: when sortPanelHidden is true, the call shows the arrow and the sort list, hides
        // the help list, then flips the flag to false. The next call hides the panel, clears
        // chooseGroup and flips the flag back.
        arrowChoose.setVisibility(sortPanelHidden ? View.VISIBLE : View.GONE);
        helpList.setVisibility(sortPanelHidden ? View.GONE : View.VISIBLE);
        sortList.setVisibility(sortPanelHidden ? View.VISIBLE : View.GONE);
        if (!sortPanelHidden) chooseGroup.clearCheck();
        sortPanelHidden = !sortPanelHidden;
    }

    private void loadHelps(boolean refresh, boolean showLoading) {
        // A refresh asks for page 0; otherwise it asks for the page after the last one, which
        // HelpLoadCallback captures when it is built.
        if (refresh) pageIndex = 0;
        else pageIndex++;
        // The sort type and every filter field are sent on each call.
        HelpApi.searchLongHelp(pageIndex, PAGE_SIZE, sortType, keyword, lostTimeFrom, lostTimeTo,
                lostDistance, sexSort, ageFrom, ageTo, heightFrom, heightTo, new HelpLoadCallback(showLoading));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The sort button toggles the panel; the filter button opens BrowseFilterActivity for
            // a result handled in onActivityResult.
            case R.id.fragment_browse_sort:
                toggleSortPanel();
                break;
            case R.id.fragment_browse_chose:
                Intent intent = new Intent(getActivity(), BrowseFilterActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FILTER);
                break;
        }
    }

    private void showEmptyHint(Object result) {
        // Casts the result to a list and shows the toast when it is null or empty, for example
        // after a load-more past the last page.
        List infos = (List) result;
        if (infos == null || infos.size() <= 0) {
            showToast("暂无更多求助信息");
        }
    }

    private class HelpScrollListener implements AbsListView.OnScrollListener{

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                scrollIdle = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if(scrollIdle){
                // Equal counts mean all rows fit on screen, so pull-load is disabled; 5 visible of
                // 20 enables it.
                if(totalItemCount == visibleItemCount){
                    helpList.setPullLoadEnable(false);
                }else{
                    helpList.setPullLoadEnable(true);
                }
                // Only the first onScroll after a stop acts on the counts.
                scrollIdle = false;
            }
        }
    }

    private class HelpLoadCallback implements Callback {

        private boolean showLoading;

        /**
         * Set while loadHelps builds the callback, after pageIndex has moved, so it holds this
         * request's page.
         */
        private final int requestedPage = pageIndex;

        public HelpLoadCallback(boolean showLoading) {
            this.showLoading = showLoading;
        }

        @Override
        public void onComplete() {
            // Only loads with showLoading open the dialog; onResult and onError both dismiss it.
            if (showLoading) showProgress("正在加载...");
        }

        @Override
        public void onProgress(long now, long total) {

        }

        @Override
        public void onResult(Object result) {
            showEmptyHint(result);
            dismissProgress();
            // Pull loads (showLoading false) end the list's refresh and load-more states here.
            if (!showLoading) {
                helpList.stopRefresh();
                helpList.stopLoadMore();
            }
            helpAdapter.notifyDataSetChanged();
            // Each successful load clears the choose group's check.
            chooseGroup.clearCheck();

        }

        @Override
        public void onError(int errorNo, String strMsg) {
            dismissProgress();
            showToast(strMsg);
            // Steps back a failed load-more only if no newer request has changed pageIndex.
            // Example: page 2 fails with pageIndex still 2, so pageIndex goes to 1 and the next
            // load-more retries page 2. A failed page 0 is not stepped back.
            if (requestedPage > 0 && pageIndex == requestedPage) pageIndex--;
            if (!showLoading) {
                helpList.stopRefresh();
                helpList.stopLoadMore();
            }
        }
    }

    private class HelpItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks from the sort list and the help list both arrive here; the parent's id
            // decides the branch.
            switch (parent.getId()) {
                case R.id.fragment_browse_sort_listview:
                    selectedSort = position;
                    sortAdapter.setSelectedPosition(position);
                    // Positions 0, 1 and 2 set sortType to 1, 2 and 3; any later position also
                    // gives 3.
                    if(position == 0){
                        sortButton.setText(sortNameItems.get(position));
                        sortType = 1;
                    }else if(position == 1){
                        sortButton.setText(sortNameItems.get(position));
                        sortType = 2;
                    }else{
                        sortButton.setText(sortNameItems.get(position));
                        sortType = 3;
                    }
                    // Closes the panel the click came from and reloads page 0 in the new order.
                    toggleSortPanel();
                    loadHelps(true, true);
                    break;
                default:
                    // Position 0 is not a record. Position n opens helpAdapter item n-1.
                    if (position == 0) return;
                    Intent intent = new Intent(getActivity(), BrowseHelpInfoActivity.class);
                    // Sends type 0 paired with babyHelpInfo; the clue page sends type 1 with
                    // babyClueInfo.
                    intent.putExtra("browse_baby_info_type", 0);
                    intent.putExtra("babyHelpInfo", (Serializable) helpAdapter.getItem(position - 1));
                    startActivity(intent);
                    break;
            }
        }
    }

    private class HelpRefreshListener implements RefreshListView.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Pull-down reloads page 0 and pull-up fetches the next page; neither shows the
            // dialog.
            loadHelps(true, false);
        }

        @Override
        public void onLoadMore() {
            loadHelps(false, false);
        }
    }

    private class HelpCheckListener implements RadioButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the sort button's id has a case, so check changes on the choose button are
            // ignored.
            switch (buttonView.getId()) {
                case R.id.fragment_browse_sort:
                    if (isChecked) {
                        sortButton.setTextColor(getResources().getColor(R.color.blue));
                        arrowImage.setImageResource(R.drawable.icon_arrow_up);
                    } else {
                        sortButton.setTextColor(getResources().getColor(R.color.color_f98425));
                        arrowImage.setImageResource(R.drawable.icon_arrow_down_orange);
                    }
                    break;
            }
        }
    }
}
