/*
 * Shows the current user's own published help requests and leads in two tabbed lists, backed by
 * the shared HelpLeadStore. The help list is fetched on start, and the lead list only the first
 * time its tab is picked; pull-to-refresh and load-more refetch whichever tab is current. Each
 * fetch result is added to the store and the matching adapter is notified, and tapping an open
 * item passes it to BrowseHelpInfoActivity. currentTab drives click, refresh and resume handling,
 * and the views must be found before initData builds the adapters. The store is cleared when the
 * activity is destroyed.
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
import com.dorrario.data.callback.Callback;
import com.dorrario.data.cache.HelpLeadStore;
import com.dorrario.ui.adapter.BrowseClueAdapter;
import com.dorrario.ui.adapter.BrowseHelpAdapter;
import com.dorrario.ui.widget.view.RefreshListView;

import java.io.Serializable;
import java.util.List;

/**
 * 我发布的
 */
public class MinePublicInfoActivity extends BaseActivity {

    public static final String BABY_NAME = "babyName";
    private static final String TAG = "MinePublicInfoActivity";
    private static final String CLUE_TAG = "minePublicClueInfoActivity";
    /**
     * Marker values for currentTab; the code only compares them with each other.
     */
    private static final int HELP_TAB = 10001;
    private static final int CLUE_TAB = 10003;
    private RefreshListView helpListView, clueListView;
    private RadioGroup radioGroup;
    private BrowseHelpAdapter urgentAdapter;
    private BrowseClueAdapter clueAdapter;
    private HelpLeadStore store;
    /**
     * True until the lead tab is first opened, then set false, so tab switching fetches the lead
     * list with its loading dialog only once and later fetches come only from pull gestures.
     */
    private boolean clueNeedsLoad = true;
    private View leftLine, rightLine;
    private LinearLayout twoButtonLayout;
    /**
     * Set when a list stops scrolling and cleared by the next onScroll, so pull-load is
     * re-evaluated once per settle rather than on every scroll frame.
     */
    private boolean scrollIdle;
    private int currentTab = HELP_TAB;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_public_info);
    }

    @Override
    protected void initViews() {
        radioGroup = findView(R.id.title_radiogroup);
        twoButtonLayout = findView(R.id.title_two_button);
        twoButtonLayout.setVisibility(View.VISIBLE);
        leftLine = findView(R.id.title_left_line);
        rightLine = findView(R.id.title_right_line);
        leftLine.setVisibility(View.VISIBLE);
        clueListView = findView(R.id.activity_mine_public_clue_list_view);
        helpListView = findView(R.id.activity_mine_public_help_list_view);
        // Pull-load starts off on both lists; ListScrollListener turns it on only once the content
        // overflows the screen.
        helpListView.setPullLoadEnable(false);
        clueListView.setPullLoadEnable(false);
    }

    @Override
    protected void initData() {
        // Both adapters are built over the lists the store returns, so each callback adds to the
        // store and then only notifies the adapter.
        store = HelpLeadStore.getInstance();
        urgentAdapter = new BrowseHelpAdapter(this, store.getHelpInfos(), R.layout.adapter_item_browse_urgent);
        helpListView.setAdapter(urgentAdapter);
        clueAdapter = new BrowseClueAdapter(this, store.getLeadInfos(), R.layout.adapter_item_browse_clue);
        clueListView.setAdapter(clueAdapter);
        // Only the help tab loads here, with a dialog; the lead tab waits for its first selection.
        loadHelpList(true);
    }

    /**
     * A show value of true means a blocking loading dialog. A value of false means the request
     * came from the list's own refresh or load-more gesture, whose indicators the callback stops.
     */
    private void loadHelpList(boolean show) {
        HelpApi.loadPublishedHelpList(new HelpLoadCallback(show));
    }

    private void loadClueList(boolean show) {
        LeadApi.fetchLeads(new ClueLoadCallback(show));
    }

    @Override
    protected void initListeners() {
        radioGroup.setOnCheckedChangeListener(new TabCheckListener());
        helpListView.setOnItemClickListener(new ItemClickListener());
        helpListView.setRefreshListenerWithTime(new RefreshListener(), TAG);
        helpListView.setOnScrollListener(new ListScrollListener());
        clueListView.setOnItemClickListener(new ItemClickListener());
        clueListView.setRefreshListenerWithTime(new RefreshListener(), CLUE_TAG);
        clueListView.setOnScrollListener(new ListScrollListener());
    }

    @Override
    protected void initTitleBar() {
        setTitle(null);
        setLeftImageButton(R.drawable.btn_back, new PublicInfoBackClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the lead list is redrawn on return, so it reflects the store's current lead items;
        // the help list is not redrawn here.
        if (currentTab == CLUE_TAB) {
            clueAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared singleton store on exit means the next visit starts from an empty
        // store.
        store.clearAll();
    }

    private class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Switching tabs always turns pull-load off on both lists until a settled scroll turns
            // it back on.
            helpListView.setPullLoadEnable(false);
            clueListView.setPullLoadEnable(false);
            switch (checkedId) {
                case R.id.title_left_button:
                    currentTab = HELP_TAB;
                    clueListView.setVisibility(View.GONE);
                    helpListView.setVisibility(View.VISIBLE);
                    leftLine.setVisibility(View.VISIBLE);
                    rightLine.setVisibility(View.INVISIBLE);
                    break;
                case R.id.title_right_button:
                    // On the first visit to the lead tab, the list is fetched with a dialog and
                    // the flag is dropped, so returning to the tab reuses what the store holds.
                    if (clueNeedsLoad) {
                        loadClueList(true);
                        clueNeedsLoad = false;
                    }
                    clueListView.setVisibility(View.VISIBLE);
                    helpListView.setVisibility(View.GONE);
                    leftLine.setVisibility(View.INVISIBLE);
                    rightLine.setVisibility(View.VISIBLE);
                    currentTab = CLUE_TAB;
                    break;
            }
        }
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent;
            // Click positions run one ahead of store indices, so a tap at position 3 reads item 2
            // of the current tab's list.
            position = position - 1;
            if (currentTab == HELP_TAB) {
                // Items with status 1 only show the closed-information toast and open nothing.
                if (store.getHelpInfos().get(position).getStatus() == 1) {
                    showToast("该信息已关闭");
                    return;
                }
                intent = new Intent(MinePublicInfoActivity.this, BrowseHelpInfoActivity.class);
                // Both tabs open the same activity; TYPE_HELP with "babyHelpInfo" or TYPE_LEAD with
                // "babyClueInfo" tells it which item it got.
                intent.putExtra("browse_baby_info_type", BrowseHelpInfoActivity.TYPE_HELP);
                intent.putExtra("babyHelpInfo", (Serializable) store.getHelpInfos().get(position));

            } else {
                if (store.getLeadInfos().get(position).getStatus() == 1) {
                    showToast("该信息已关闭");
                    return;
                }
                intent = new Intent(MinePublicInfoActivity.this, BrowseHelpInfoActivity.class);
                intent.putExtra("browse_baby_info_type", BrowseHelpInfoActivity.TYPE_LEAD);
                intent.putExtra("babyClueInfo", (Serializable) store.getLeadInfos().get(position));
            }
            startActivity(intent);
        }
    }

    /**
     * One class serves both lists. It reloads by currentTab rather than by which list fired, which
     * matches because only the current tab's list is visible.
     */
    private class RefreshListener implements RefreshListView.OnRefreshListener {
        @Override
        public void onRefresh() {
            if (currentTab == HELP_TAB) {
                loadHelpList(false);
            } else {
                loadClueList(false);
            }
        }

        /**
         * Load-more makes the same full fetch as refresh; no page or offset is passed.
         */
        @Override
        public void onLoadMore() {
            if (currentTab == HELP_TAB) {
                loadHelpList(false);
            } else {
                loadClueList(false);
            }
        }
    }

    /**
     * Handles a lead fetch. The show flag decides whether it reports through the loading dialog or
     * through the lead list's refresh and load-more indicators.
     */
    private class ClueLoadCallback implements Callback {
        boolean show;

        public ClueLoadCallback(boolean show) {
            this.show = show;
        }

        /**
         * With show set, the dialog is opened here and closed in onResult or onError.
         */
        @Override
        public void onComplete() {
            if (show) {
                showLoadingDialog("正在获取列表,请稍后...");
            }
        }

        @Override
        public void onProgress(long current, long count) {

        }

        @Override
        public void onResult(Object result) {
            // A null or empty result is treated as nothing published: only a toast is shown and
            // the store is left as it was.
            List<LeadInfo> leadInfos = (List<LeadInfo>) result;
            if (show) {
                dismissProgressDialog();
            } else {
                clueListView.stopRefresh();
                clueListView.stopLoadMore();
            }
            if (leadInfos != null && leadInfos.size() > 0) {
                store.addLeadInfos(leadInfos);
            } else {
                showToast("您还未发布求助信息");
            }
            // The adapter is notified in both branches, so the list reflects the store even when
            // nothing was added.
            clueAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(int errorCode, String msg) {
            // Either way the pending indicator is ended before the server message is toasted, so a
            // failed load does not leave the list spinning.
            if (show) {
                dismissProgressDialog();
            } else {
                clueListView.stopRefresh();
                clueListView.stopLoadMore();
            }
            showToast(msg);
        }
    }

    /**
     * Same flow as ClueLoadCallback, but for help items, acting on helpListView,
     * store.addHelpInfos and urgentAdapter.
     */
    private class HelpLoadCallback implements Callback {

        boolean show;

        public HelpLoadCallback(boolean show) {
            super();
            this.show = show;
        }

        @Override
        public void onComplete() {
            if (show) {
                showLoadingDialog("正在获取列表,请稍后...");
            }
        }

        @Override
        public void onProgress(long sum, long count) {

        }

        @Override
        public void onResult(Object result) {
            List<HelpInfo> helpInfos = (List<HelpInfo>) result;
            if (show) {
                dismissProgressDialog();
            } else {
                helpListView.stopRefresh();
                helpListView.stopLoadMore();
            }
            if (helpInfos != null && helpInfos.size() > 0) {
                store.addHelpInfos(helpInfos);
            } else {
                showToast("您还未发布求助信息");
            }
            urgentAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(int errorCode, String msg) {
            if (show) {
                dismissProgressDialog();
            } else {
                helpListView.stopRefresh();
                helpListView.stopLoadMore();
            }
            showToast(msg);
        }
    }

    /**
     * Each list gets its own instance, but every instance toggles pull-load on both lists
     * together, so the last list to settle decides for both.
     */
    private class ListScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                scrollIdle = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (scrollIdle) {
                // When every item fits on screen, for example 4 visible of 4 total, pull-load is
                // disabled; 4 visible of 10 enables it.
                if (totalItemCount == visibleItemCount) {
                    helpListView.setPullLoadEnable(false);
                    clueListView.setPullLoadEnable(false);
                } else {
                    helpListView.setPullLoadEnable(true);
                    clueListView.setPullLoadEnable(true);
                }
                scrollIdle = false;
            }
        }
    }
}
