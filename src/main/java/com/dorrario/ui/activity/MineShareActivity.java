/*
 * Share screen that shows the text passed in the "shareContent" extra and hands it to ShareHelper,
 * whose share action is started from the button listener. When the window attaches, a "share_app"
 * analytics event is logged and the share helper is set up with that text. Results from
 * third-party sign-in return through onActivityResult to the matching Umeng SSO handler.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.sdk.umeng.ShareHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 分享宝护
 */
public class MineShareActivity extends BaseActivity {

    private TextView shareContentText;
    private Button shareButton;
    String shareContent;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_share);
        // Read here so that it is set before onAttachedToWindow passes it to ShareHelper.
        shareContent = getIntent().getStringExtra("shareContent");
    }

    @Override
    protected void initViews() {
        shareContentText = findView(R.id.activity_mine_share_content);
        shareButton = findView(R.id.activity_mine_share_btn);
    }

    @Override
    protected void initData() {
        shareContentText.setText(getIntent().getStringExtra("shareContent"));
    }

    @Override
    protected void initListeners() {
        shareButton.setOnClickListener(new ShareAppClickListener(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MobclickAgent.onEvent(this, "share_app");
        ShareHelper.init(this);
        ShareHelper.setShareContent(this, shareContent);
    }

    @Override
    protected void initTitleBar() {
        setTitle("分享宝护");
        setLeftImageButton(R.drawable.btn_back, new ShareBackClickListener(this));
    }

    /**
     * 授权
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A handler exists only for request codes registered with the Umeng social config; other
        // results are ignored.
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
