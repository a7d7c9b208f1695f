/*
 * Lets the user enter the app as a parent or as a volunteer, storing the choice in the
 * "isVolunteer" preference. Volunteers always go to MainActivity, while parents without cached
 * babies are sent to MineCreateBabyInfoActivity first. onResume bypasses the choice whenever the
 * baby cache is non-empty. Back opens StartActivity with CLEAR_TOP instead of finishing normally.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dorrario.R;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.cache.DataCache;

/**
 * 进入应用
 */
public class IntoAppActivity extends BaseActivity {

    private Button mainButton;
    private Button volunteerButton;
    private Intent intent;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_into_app);
    }

    @Override
    protected void initViews() {
        mainButton = findView(R.id.activity_into_app_into_main);
        volunteerButton = findView(R.id.activity_into_app_volunteer);
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back here after the baby cache has gained an entry
        // forwards straight to MainActivity.
        if(DataCache.getBabies()!=null && DataCache.getBabies().size()>0) {
            intent = new Intent(IntoAppActivity.this, MainActivity.class);
            IntoAppActivity.this.startActivity(intent);
        }

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // Both buttons share one listener class that branches on the view id.
        mainButton.setOnClickListener(new ButtonClickListener());
        volunteerButton.setOnClickListener(new ButtonClickListener());
    }

    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_into_app_into_main:
                    // The preference is written before navigating, so the next screen reads the
                    // parent role.
                    PreferenceHelper.getDefault().setBoolean("isVolunteer", false);
                    if (DataCache.getBabies()==null || DataCache.getBabies().size()==0) {
                        intent = new Intent(IntoAppActivity.this, MineCreateBabyInfoActivity.class);
                        IntoAppActivity.this.startActivity(intent);
                    } else {
                        intent = new Intent(IntoAppActivity.this, MainActivity.class);
                        IntoAppActivity.this.startActivity(intent);
                    }
                    break;
                case R.id.activity_into_app_volunteer:
                    PreferenceHelper.getDefault().setBoolean("isVolunteer", true);
                    intent = new Intent(IntoAppActivity.this, MainActivity.class);
                    IntoAppActivity.this.startActivity(intent);
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, StartActivity.class);
        // super.onBackPressed is not called, so this activity is not finished here. CLEAR_TOP
        // removes any activities above an existing StartActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
