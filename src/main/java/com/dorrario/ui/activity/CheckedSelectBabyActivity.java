/*
 * Lets the user pick one baby from DataCache in a cover flow before locating. selectedIndex starts
 * from the babySelectIndex extra, or -1, and is then overwritten by each item-selected event. Next
 * reuses the launching intent, which still holds the photo paths, adds the chosen baby's id and
 * opens CheckedBabyLocationActivity.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.dorrario.R;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.ui.adapter.BabyCoverAdapter;
import com.dorrario.ui.widget.view.fancyCoverFlow.FancyCoverFlow;

import java.util.List;

public class CheckedSelectBabyActivity extends BaseActivity {

    private FancyCoverFlow coverFlow;
    private Button nextButton;
    private List<BabyInfo> babyList;
    private Intent intent;
    /**
     * Index into babyList; -1 means no preselection was passed.
     */
    private int selectedIndex;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_checked_select_baby);
    }

    @Override
    protected void initViews() {
        intent = getIntent();
        selectedIndex = intent.getIntExtra("babySelectIndex", -1);
        babyList = DataCache.getBabies();
        coverFlow = (FancyCoverFlow) findViewById(R.id.activity_checked_select_baby_head);
        nextButton = (Button) findViewById(R.id.activity_checked_select_next_step);
    }

    @Override
    protected void initData() {
        BabyCoverAdapter adapter = new BabyCoverAdapter(this, babyList, 10002);
        coverFlow.setAdapter(adapter);
        // Negative spacing of 10 dp, converted to pixels, makes neighbouring covers overlap.
        coverFlow.setSpacing(-DensityUtil.dpToPx(this, 10.0F));
        // -1 skips preselection and keeps the cover flow's own default.
        if (selectedIndex != -1) {
            coverFlow.setSelection(selectedIndex);
        }
    }

    /**
     * 控件监听
     */
    @Override
    protected void initListeners() {
        nextButton.setOnClickListener(new NextClickListener());
        coverFlow.setOnItemSelectedListener(new BabySelectedListener());
    }

    @Override
    protected void initTitleBar() {
        setTitle("选择宝宝");
        setLeftImageButton(R.drawable.btn_back, new CheckedSelectBabyCloseListener(this));
    }

    /**
     * 下一页按钮
     */
    private class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            intent.setClass(CheckedSelectBabyActivity.this, CheckedBabyLocationActivity.class);
            // Needs a valid selectedIndex: if the extra was missing, a selection event must have
            // replaced the -1 first.
            intent.putExtra("babySelectID", babyList.get(selectedIndex).getId());
            startActivity(intent);
        }
    }

    /**
     * 用户选择宝宝的监听
     */
    private class BabySelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            selectedIndex = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }
}
