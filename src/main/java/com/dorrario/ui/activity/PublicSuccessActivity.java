/*
 * Shown after a lead or help request has been published, offering to share it, view it, publish
 * again, or go back. The LeadInfo comes from the launching intent under "lead_info" and is passed
 * on by the share and browse actions. One listener class handles all four buttons by view id, and
 * every action except share closes this screen. Results from the social SDK's single sign-on come
 * back through onActivityResult and are forwarded to its handler.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dorrario.R;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.sdk.umeng.ShareHelper;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 发布线索、求助信息成功界面
 * 
 */
public class PublicSuccessActivity extends BaseActivity {
	
	/**
	 * Reused for each navigation; only the latest target is held.
	 */
	private Intent intent;
	private Button shareButton;
	private Button browseButton;
	private Button onceAgainButton;
	private Button backButton;
	
	private LeadInfo leadInfo;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_public_success);
	}

	@Override
	protected void initViews() {
		
		shareButton = findView(R.id.activity_public_success_share);
		browseButton = findView(R.id.activity_public_success_browse_info);
		onceAgainButton = findView(R.id.activity_public_success_once_again);
		backButton = findView(R.id.activity_public_success_back);
	}

	@Override
	protected void initTitleBar() {
	}
	
	@Override
	protected void initData() {
		
		// If the launcher did not put "lead_info", this is null, and the share and browse actions
		// pass null on.
		leadInfo = (LeadInfo) this.getIntent().getSerializableExtra("lead_info");

	}

	@Override
	protected void initListeners() {
		
		// A separate listener instance per button, but they hold no state, so any one instance
		// would give the same result.
		shareButton.setOnClickListener(new PublicSuccessActivity.ResultButtonListener());
		browseButton.setOnClickListener(new PublicSuccessActivity.ResultButtonListener());
		onceAgainButton.setOnClickListener(new PublicSuccessActivity.ResultButtonListener());
		backButton.setOnClickListener(new PublicSuccessActivity.ResultButtonListener());

	}

	class ResultButtonListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activity_public_success_share:
				//分享线索
			    ShareHelper.init(PublicSuccessActivity.this);	
			    ShareHelper.share(PublicSuccessActivity.this, leadInfo);
				break;
				
			case R.id.activity_public_success_browse_info:
				
				//第一步：设置按钮样式
				setInactiveStyle(shareButton);
				setActiveStyle(browseButton);
				
				//跳到浏览线索界面
				intent = new Intent(PublicSuccessActivity.this, BrowseHelpInfoActivity.class);
				// The browse screen reads TYPE_LEAD together with the lead under "babyClueInfo";
				// these keys must match it.
				intent.putExtra("browse_baby_info_type", BrowseHelpInfoActivity.TYPE_LEAD);
				intent.putExtra("babyClueInfo", leadInfo);
				startActivity(intent);
				// Closing here means Back from the browse screen skips this success page.
				finish();
				break;
			case R.id.activity_public_success_once_again:
				//第一步：设置按钮样式
				setInactiveStyle(shareButton);
				setActiveStyle(onceAgainButton);
				
				//再次发布线索
				intent = new Intent(PublicSuccessActivity.this, PublicClueInfoActivity.class);
				startActivity(intent);	
				// As with browsing, the new publish screen replaces this one instead of stacking
				// on it.
				finish();
				break;			
			case R.id.activity_public_success_back:
				//第一步：设置按钮样式
				setInactiveStyle(shareButton);
				setActiveStyle(backButton);

				finish();
				break;			
			default:
				break;
			}
			
		}

	}
	
    //按钮按下的样式
    protected void setActiveStyle(Button btn){
    	// Active style: orange background with white text.
    	btn.setBackgroundResource(R.drawable.btn_orange);
    	btn.setTextColor(getResources().getColor(R.color.white));
    }  
    
    //按钮未按下的样式
    protected void setInactiveStyle(Button btn){
    	// Inactive style: success-page background with text color color_f98425.
    	btn.setBackgroundResource(R.drawable.btn_public_success_bg);
    	btn.setTextColor(getResources().getColor(R.color.color_f98425));
    } 
    
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // 使用SSO授权必须添加如下代码
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }    	  	
    }
    
    
}
