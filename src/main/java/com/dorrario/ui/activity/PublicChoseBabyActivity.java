/*
 * Lets the user pick one baby from the cached list and returns it to the caller. The list is a
 * copy of DataCache.getBabies(). A tap puts the chosen BabyInfo under EXTRA_BABY_INFO into the
 * launching intent, sets it as an OK result and finishes with a fade-out. Back closes the screen
 * with the same fade and no result.
 */
package com.dorrario.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrario.R;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.ui.adapter.PublicChoseBabyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择宝贝界面
 */
public class PublicChoseBabyActivity extends BaseActivity {

    private ListView babyListView;

    private List<BabyInfo> babies;
    private Intent resultIntent;

    public static final String EXTRA_BABY_INFO = "babyInfo";


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_public_chose_baby);
    }

    @Override
    protected void initViews() {
        // The starting intent is reused as the result, so whatever extras the caller sent come
        // back alongside the chosen baby.
        resultIntent = getIntent();
        babyListView = (ListView) findViewById(R.id.activity_public_help_info_chose_baby);
    }

    @Override
    protected void initData() {
        // Copying into a new list keeps positions stable for the adapter and the click lookup even
        // if the cached list changes while the screen is open.
        babies = new ArrayList<>();
        babies.addAll(DataCache.getBabies());
        PublicChoseBabyAdapter adapter = new PublicChoseBabyAdapter(this, babies, R.layout.adapter_item_public_chose_baby_info);
        babyListView.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // No result is set on back, so the caller receives RESULT_CANCELED with no data.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 处理返回键事件
            finish();
            // 设置Activity推出的效果
            overridePendingTransition(0, R.anim.alpha_disappear);
            return true;
        }
        // Other keys are reported as unhandled without calling the superclass handler.
        return false;
    }

    @Override
    protected void initTitleBar() {
        setTitle("选择宝贝");
        setLeftImageButton(R.drawable.btn_back, new ChoseBabyCloseClickListener(this));
    }

    @Override
    protected void initListeners() {
        babyListView.setOnItemClickListener(new BabyItemClickListener());
    }

    private class BabyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes babies directly, since this activity adds no header rows to the
            // list.
            BabyInfo babyInfo = babies.get(position);
            resultIntent.putExtra(EXTRA_BABY_INFO, babyInfo);
            // 设置结果，并进行传送
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
            // 设置Activity推出效果
            overridePendingTransition(0, R.anim.alpha_disappear);
        }
    }
}
