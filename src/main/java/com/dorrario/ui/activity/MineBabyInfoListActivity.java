/*
 * Lists the user's babies from DataCache and swaps in a no-data panel when the list is empty.
 * initData sets up the adapter with the cached list. Every onResume reads the cache again, so
 * babies added or edited on other screens appear on return.
 */
package com.dorrario.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorrario.R;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.ui.adapter.MineBabyInfoAdapter;

import java.util.List;

public class MineBabyInfoListActivity extends BaseActivity {

    private ListView babyListView;
    private LinearLayout noDataLayout;

    private MineBabyInfoAdapter babyAdapter;
    List<BabyInfo> babies;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_baby_list);
    }

    @Override
    protected void initViews() {
        babyListView = (ListView)findView(R.id.activity_mine_baby_listview);
        noDataLayout = (LinearLayout)findView(R.id.activity_mine_baby_no_data_layout);
    }

    @Override
    protected void initData() {
        // The adapter starts with this list. refreshList later hands it a newly read list through
        // setItems.
        babies = DataCache.getBabies();
        babyAdapter = new MineBabyInfoAdapter(this, babies, R.layout.adapter_item_mine_baby_info_list);
        babyListView.setAdapter(babyAdapter);
    }

    @Override
    protected void initListeners() {
        babyListView.setOnItemClickListener(new BabyInfoItemClickListener());
        // There are two click paths: ListView item clicks go to an inner listener with an empty
        // body, and the adapter takes its own listener holding this activity.
        babyAdapter.setOnItemClickListener(new MineBabyInfoItemClickListener(this));
    }

    @Override
    protected void initTitleBar() {
        setTitle("我的宝贝");
        setLeftImageButton(R.drawable.btn_back, new MineBabyInfoListBackListener(this));
        setRightTextButton("添加", new MineBabyInfoAddListener(this));
    }

    /**
     * An empty list hides the ListView and shows noDataLayout, and any entry reverses that. The
     * adapter is refreshed in both cases.
     */
    private void refreshList(){
        babies = DataCache.getBabies();
        if(babies.size() == 0){
            babyListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }else{
            babyListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
        babyAdapter.setItems(babies);
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshList();
    }

    /**
     * Receives ListView item clicks and does nothing with them.
     */
    private class BabyInfoItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }
}
