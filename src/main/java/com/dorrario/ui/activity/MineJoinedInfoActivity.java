/*
 * Lists the entries the user has joined, in two tabs (help posts and leads) that share one
 * RefreshListView. listType (10036 for help, 10037 for leads) decides which list item clicks and
 * refreshes use. The help list is requested at start, and leads are requested only on the first
 * switch to their tab. Item clicks index into helpInfos or leadInfos, so the list for the active
 * tab must be filled before its rows are tapped.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dorrario.R;
import com.dorrario.data.api.HelpApi;
import com.dorrario.data.api.LeadApi;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.ui.adapter.BrowseClueAdapter;
import com.dorrario.ui.adapter.BrowseHelpAdapter;
import com.dorrario.ui.widget.view.RefreshListView;

import java.io.Serializable;
import java.util.List;

public class MineJoinedInfoActivity extends BaseActivity {

    RefreshListView listView;

    /**
     * 10036 is the help tab and 10037 the lead tab; the default matches the left underline shown
     * in initViews.
     */
    private int listType = 10036;
    List<HelpInfo> helpInfos;
    List<LeadInfo> leadInfos;
    /**
     * Guards the one-time lead fetch in the tab listener.
     */
    private boolean firstLeadLoad = true;

    private RadioGroup titleRadioGroup; // tab
    private LinearLayout titleButtons;
    private View leftLine, rightLine; // 选中line
    /**
     * Set when scrolling stops, and consumed by the next onScroll call.
     */
    private boolean scrollIdle;

    BrowseHelpAdapter helpAdapter; // 帮帮
    BrowseClueAdapter leadAdapter; // 线索

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_joined_info);
    }

    @Override
    protected void initViews() {
        titleRadioGroup = (RadioGroup) findView(R.id.title_radiogroup);
        titleButtons = (LinearLayout) findView(R.id.title_two_button);
        titleButtons.setVisibility(View.VISIBLE);
        leftLine = findView(R.id.title_left_line);
        rightLine = findView(R.id.title_right_line);
        leftLine.setVisibility(View.VISIBLE);

        listView = (RefreshListView) findView(R.id.activity_mine_joined_info_list_view);
        // Load-more stays off until the scroll listener finds that the list has more rows than fit
        // on screen.
        listView.setPullLoadEnable(false);
    }

    /**
     * Only the help list is fetched here; leads wait until their tab is first selected.
     */
    @Override
    protected void initData() {
        // 帮帮 列表请求
        HelpApi.loadAttendedHelpList(new JoinedInfoLoadCallback(this));
    }

    @Override
    protected void initListeners() {
        titleRadioGroup.setOnCheckedChangeListener(new JoinedTabCheckListener());
        // 列表item点击
        listView.setOnItemClickListener(new JoinedItemClickListener());
        // 列表 刷新监听
        listView.setRefreshListenerWithTime(new JoinedRefreshListener(), "MineJoinedInfoActivity");
        listView.setOnScrollListener(new JoinedScrollListener());
    }

    @Override
    protected void initTitleBar() {
        setTitle(null);
        setLeftImageButton(R.drawable.btn_back, new JoinedInfoBackClickListener(this));
    }

    class JoinedTabCheckListener implements RadioGroup.OnCheckedChangeListener {

        final MineJoinedInfoActivity activity = MineJoinedInfoActivity.this;

        private JoinedTabCheckListener() {
        }

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int resourceId) {
            // Load-more is reset on every tab switch; the scroll listener decides again after the
            // next scroll stops.
            listView.setPullLoadEnable(false);
            switch (resourceId) {
                case R.id.title_left_button: // 帮帮
                    // Switching back to help reuses the existing adapter without a new request.
                    listView.setAdapter(helpAdapter);  // 设置adapter
                    listType = 10036; // 类型
                    leftLine.setVisibility(View.VISIBLE); // 线显示
                    rightLine.setVisibility(View.INVISIBLE);
                    break;
                case R.id.title_right_button: // 线索
                    // 第一次加载列表，需要请求数据
                    if (firstLeadLoad) {
                        // Inside this inner class `this` is the listener, so the lead callback
                        // receives the listener rather than the activity.
                        LeadApi.fetchAttendedLeads(new JoinedClueLoadCallback(this));
                        // The flag is cleared as soon as the request is sent, whatever its
                        // outcome, so later switches only swap the adapter; a pull refresh can
                        // still reload through loadList.
                        firstLeadLoad = false;
                    }
                    listView.setAdapter(leadAdapter);

                    leftLine.setVisibility(View.INVISIBLE);
                    rightLine.setVisibility(View.VISIBLE);
                    listType = 10037;

                    break;
            }
        }
    }

    private class JoinedItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent;
            // The shift makes the first data row, reported as position 1, index element 0 of the
            // list.
            position = position - 1;
            if(listType == 10036) { // 帮帮
                HelpInfo helpInfo = helpInfos.get(position);
                // Status 1 marks a closed entry: a toast is shown and nothing opens.
                if (helpInfo.getStatus() == 1) { // 不可点击
                    MineJoinedInfoActivity.this.showToast("该信息已关闭");
                    return;
                }
                intent = new Intent(MineJoinedInfoActivity.this, BrowseHelpInfoActivity.class);
                intent.putExtra("babyHelpInfo", (Serializable)helpInfos.get(position));
                intent.putExtra("browse_baby_info_type", BrowseHelpInfoActivity.TYPE_HELP);
            } else { // 线索
                LeadInfo leadInfo = leadInfos.get(position);
                if (leadInfo.getStatus() == 1) { // 不可点击
                    showToast("该信息已关闭");
                    return;
                }
                // Both tabs open BrowseHelpInfoActivity; the type extra and the different extra
                // keys tell the two apart.
                intent = new Intent(MineJoinedInfoActivity.this, BrowseHelpInfoActivity.class);
                intent.putExtra("babyClueInfo", (Serializable)leadInfos.get(position));
                intent.putExtra("browse_baby_info_type", BrowseHelpInfoActivity.TYPE_LEAD);
                intent.putExtra("babyName", leadInfos.get(position).getSex());
            }
            startActivity(intent);
        }
    }

    /**
     * 滚动监听器
     */
    private class JoinedScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // Only the change to idle arms the check, so onScroll does nothing while the list is
            // moving.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                scrollIdle = true;
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (!scrollIdle) {
                return;
            }
            // If every row is on screen, for example 5 total and 5 visible, there is nothing to
            // load, so pull-to-load is turned off.
            if (totalItemCount == visibleItemCount ) { // 此时不可加载
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            // Clearing the flag limits the check to one run per scroll stop.
            scrollIdle = false;
        }
    }

    /**
     * 刷新 监听器
     */
    private class JoinedRefreshListener implements RefreshListView.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Both refresh and load-more reload the whole list for the current tab, with no
            // paging.
            loadList();
        }

        @Override
        public void onLoadMore() {
            loadList();
        }
    }

    private void loadList() {
        if (listType == 10036) { // 帮帮
            // The refresh callbacks are separate classes from the first-load callbacks used in
            // initData and the tab listener.
            HelpApi.loadAttendedHelpList(new JoinedInfoRefreshCallback(this));
        } else { // 线索
            LeadApi.fetchAttendedLeads(new JoinedClueRefreshCallback(this));
        }
    }

}
