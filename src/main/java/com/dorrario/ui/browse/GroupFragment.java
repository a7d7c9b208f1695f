/*
 * Shows the user's groups as one flat list in which title rows are GroupInfo objects carrying only
 * a name. initComponents rebuilds that list from GroupCache and passes the pending and joined
 * counts to the adapter. It runs on resume when MainActivity's current index is 3, after GroupApi
 * data arrives through GroupDataCallback, and on each ActionEvent, GroupRemovedEvent or
 * GroupUpdateEvent. groups is cleared and refilled in place, and it is the list handed to the
 * adapter.
 */
package com.dorrario.ui.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrario.R;
import com.dorrario.bus.event.ActionEvent;
import com.dorrario.bus.event.GroupRemovedEvent;
import com.dorrario.bus.event.GroupUpdateEvent;
import com.dorrario.data.api.GroupApi;
import com.dorrario.data.bean.GroupInfo;
import com.dorrario.data.cache.GroupCache;
import com.dorrario.ui.activity.MainActivity;
import com.dorrario.ui.adapter.GroupListAdapter;
import com.dorrario.ui.widget.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class GroupFragment extends BaseFragment {
    public static final String EXTRA_ID  = "id";
    private static final String TAG       = "GroupFragment";
    
    RefreshListView listView;
    GroupListAdapter adapter;
    /**
     * Shared with GroupListAdapter and read by GroupItemClickListener, so entry i here backs
     * adapter row i.
     */
    List<GroupInfo> groups = new ArrayList<>();

    private View        rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.inflateView(inflater, container, R.layout.fragment_group);
        initViews();
        initTitle();
        bindListeners();
        // The isRegistered check keeps a repeated onCreateView from registering this fragment with
        // EventBus a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void initTitle() {
        setTitle("圈子");
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new GroupItemClickListener(this));
        listView.setRefreshListenerWithTime(new GroupRefreshListener(this), "GroupFragment");
    }

    private void initViews() {
        listView = (RefreshListView) rootView.findViewById(R.id.group_listview);
        adapter = new GroupListAdapter(getActivity(), groups);
        listView.setAdapterWithFooter(adapter, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when MainActivity reports index 3 as current; the cast requires the host
        // activity to be a MainActivity.
        if (((MainActivity) getActivity()).getCurrentIndex() == 3) {
            // Builds rows from what GroupCache already holds, then loadGroups fetches and rebuilds
            // again when data arrives.
            initComponents();
            loadGroups();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (((MainActivity) getActivity()).getCurrentIndex() != 3) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    final void loadGroups() {
        GroupApi.loadGroupList(new GroupDataCallback(this));
    }

    /**
     * The title-row positions assume GroupCache.getGroups() lists pending groups first, then
     * joined ones. Example with a personal group, 2 pending, 3 joined and five cached groups: the
     * first two rows set count to 2 and appending makes 7 rows. The invite title then goes in at 2
     * (count becomes 5), and the joined title goes in at 5. The result is title, personal, invite
     * title, two pending, joined title, three joined.
     */
    public void initComponents() {
        groups.clear();

        // 用来添加至listview
        int count = 0;

        // region 我创建的圈子

        if(GroupCache.getPersonalGroup() != null){
            //add one pinned item
            final GroupInfo pinnedItem = new GroupInfo();
            pinnedItem.setName("我创建的圈子");
            groups.add(count,pinnedItem);
            count++;

            GroupInfo groupInfo = GroupCache.getPersonalGroup();
            groups.add(groupInfo);
            count++;
        }

        // endregion

        // region 我加入的圈子

        final int groupsPending = GroupCache.getTopGroupCount();
        final int groupsJoined = GroupCache.getPinnedGroupCount();
        // With neither pending nor joined groups, a single placeholder title row goes in at count.
        if (groupsPending == 0 && groupsJoined == 0) {
            //add one pinned item
            final GroupInfo pinnedItem = new GroupInfo();
            pinnedItem.setName("我加入的圈子~~");
            groups.add(count, pinnedItem);
        }

        // endregion

        final List<GroupInfo> source = GroupCache.getGroups();
        // If source is null or empty, only the rows added above are shown.
        if (source != null && source.size() > 0) {
            groups.addAll(source);

            // region 邀请我的圈子

            if (groupsPending > 0) {
                final GroupInfo pinnedItem = new GroupInfo();
                pinnedItem.setName("邀请我的圈子");
                groups.add(count,pinnedItem);
                // Moves count past the new title and the pending block, so the joined title lands
                // after them.
                count+=groupsPending+1;
            }

            // endregion

            // region 我加入的圈子

            if (groupsJoined > 0) {
                final GroupInfo pinnedItem = new GroupInfo();
                pinnedItem.setName("我加入的圈子");
                groups.add(count,pinnedItem);
                count+=groupsJoined+1;
            }

            // endregion

            
        }

        // The adapter gets the counts separately from the rows themselves.
        adapter.setPendingInviteCount(groupsPending);
        adapter.setGroupsJoinedCount(groupsJoined);

        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(ActionEvent event) {
        // Rebuilds from GroupCache without a network fetch.
        initComponents();
    }

    public void onEventMainThread(GroupRemovedEvent event) {
        initComponents();
    }

    public void onEventMainThread(GroupUpdateEvent event) {
        initComponents();
    }
}
