/*
 * Settings screen that shows the stored notification choice on a slide switch and the cache size
 * in megabytes. The quit, update-check and clear-cache rows share one click listener, and the
 * switch has its own notification listener. Quit and clear cache each ask for confirmation through
 * an alert dialog before their listener acts.
 */
package com.dorrario.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.widget.view.SlideSwitch;
import com.umeng.update.UmengUpdateAgent;

/**
 * 设置页面
 */
public class MineSetActivity extends BaseActivity {

    private RelativeLayout babyInfoLayout, clearCacheLayout;
    private SlideSwitch receiveSwitch;
    private Button quitButton;
    TextView cacheSizeText;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_set);
    }

    @Override
    protected void initViews() {
        quitButton = findView(R.id.activity_mine_set_quit);
        babyInfoLayout = findView(R.id.fragment_mine_baby_info_layout);
        receiveSwitch = findView(R.id.fragment_mine_set_ifRecieve);
        clearCacheLayout = findView(R.id.fragment_mine_clear_cache_layout);
        cacheSizeText = findView(R.id.chat_mine_set_name);
    }

    @Override
    protected void initData() {
        // Reads the "if_recieve_notification" preference from the default PreferenceHelper; the
        // switch only displays it, and changes go through SetNotificationSwitchListener.
        boolean ifReceive = PreferenceHelper.getDefault().getBoolean("if_recieve_notification");
        receiveSwitch.setState(ifReceive);
        // Formats to one decimal place, so 12.345 MB becomes "缓存12.3 M"; the text is set once,
        // here.
        cacheSizeText.setText(String.format("缓存%.1f M", StorageManager.getInstance().getCacheSizeMb()));
    }

    @Override
    protected void initListeners() {
        quitButton.setOnClickListener(new SettingClickListener());
        babyInfoLayout.setOnClickListener(new SettingClickListener());
        clearCacheLayout.setOnClickListener(new SettingClickListener());
        receiveSwitch.setSlideListener(new SetNotificationSwitchListener(this));
    }

    @Override
    protected void initTitleBar() {
        setTitle("设置");
        setLeftImageButton(R.drawable.btn_back, new SetBackClickListener(this));
    }

    /**
     * Handles all three rows by dispatching on the clicked view's id; ids not listed do nothing.
     */
    class SettingClickListener implements View.OnClickListener {

        final MineSetActivity activity = MineSetActivity.this;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_mine_set_quit:
                    // The dialog listeners receive this click listener rather than the activity;
                    // its activity field holds the outer MineSetActivity.
                    showAlertDialog("您确定是否要退出", new SetLogoutClickListener(this));
                    break;
                case R.id.fragment_mine_baby_info_layout:
                    // The baby-info row id starts a forced Umeng update check, and the update
                    // listener is registered right after the check call.
                    UmengUpdateAgent.forceUpdate(MineSetActivity.this);
                    UmengUpdateAgent.setUpdateListener(new SetUpdateListener(this));
                    break;
                case R.id.fragment_mine_clear_cache_layout:
                    showAlertDialog("是否清除缓存", new SetClearCacheClickListener(this));
                    break;
            }
        }
    }
}
