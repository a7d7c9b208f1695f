/*
 * Shows the home page's state for the user's own open help request. Either a waiting panel with a
 * map and hint text is shown, or the list of conversations held for that request. showHelpInfo
 * chooses between the two from the conversations cached under the help id. startMatchingAnim only
 * runs while the waiting panel is visible, and the list branch stops it. A boolean preference
 * keyed by the help id lets the help animation play once per request.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.cache.ConversationCache;
import com.dorrario.data.bean.ConversationInfo;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.storage.StorageManager;

import java.util.List;

public class HomeHelpView extends LinearLayout {
	
	private ImageView mapImage;
	private HelpAnimView helpAnimView;
	private View helpingNoMessageLayout;
	private AnimationLayout matchingAnimView;
	private ConversationListView conversationList;
	
	private TextView hintText;
	
	/**
	 * The two %f placeholders take the help's X and then its Y, as filled in the urgent branch of
	 * showHelpInfo.
	 */
	public final static String mapUrlFormat = "http://api.map.baidu.com/staticimage?center=%f,%f&width=800&height=800&zoom=17";
	
	public HomeHelpView(Context context) {
		super(context);
		initView(context);
	}
	
	public HomeHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.home_help_page, this);
		helpingNoMessageLayout = findViewById(R.id.main_helping_nomessage_layout);
		mapImage = (ImageView) findViewById(R.id.home_help_map);
		helpAnimView = (HelpAnimView) findViewById(R.id.homepage_help_anim);
		
		conversationList = (ConversationListView) findViewById(R.id.homepage_message_listview);
		matchingAnimView = (AnimationLayout) findViewById(R.id.homepage_help_matching_anim);
		hintText = (TextView)findViewById(R.id.main_help_hint);
	}
	
	/**
	 * Does nothing once the conversation list has replaced the waiting panel.
	 */
	public void startMatchingAnim() {
		if(helpingNoMessageLayout.getVisibility() == View.VISIBLE){
			matchingAnimView.startAnim();
		}
	}
	
	public void stopMatchingAnim() {
		matchingAnimView.stopAnim();
	}
	
	public void showHelpInfo(HelpInfo info) {
		// A null info or any status other than 0 leaves every child view as the previous call set
		// it.
		if(info != null && info.getStatus() == 0) {
			List<ConversationInfo> conversations = ConversationCache.getConversations(info.getId());
			if(conversations == null || conversations.size() == 0) {
				helpingNoMessageLayout.setVisibility(View.VISIBLE);
				conversationList.setVisibility(View.GONE);
				// Urgent help shows the location map for six hours after the loss time
				if(info.getIsHurry() && System.currentTimeMillis() - info.getLostTime() < 21600000L){
					mapImage.setVisibility(View.VISIBLE);
					// The flag is stored under the help id and set right after the first play, so
					// later calls with the same id skip the animation.
					if(!PreferenceHelper.getDefault().getBooleanWithDefault(info.getId(), false)) {
						helpAnimView.startAnim();
						PreferenceHelper.getDefault().setBoolean(info.getId(), true);
					}
					hintText.setText("紧急求助正在持续推送给周边人群，宝护正在竭尽全力精准搜索，有线索会第一时间通知您！");
					StorageManager.getInstance().getBitmapUtils().display(mapImage, String.format(mapUrlFormat, info.getX(), info.getY()));
					helpAnimView.setLocationVisibility(VISIBLE);
				} else {
					// Non-urgent or older requests show the bundled map drawable and hide the
					// location marker instead of loading a live map.
					mapImage.setVisibility(View.VISIBLE);
					mapImage.setImageResource(R.drawable.map);
					hintText.setText("您的求助已推送到全国, 并不断比对新的信息, 有线索会第一时间通知您, 请随时关注!");
					helpAnimView.setLocationVisibility(GONE);
				}
			} else {
				// Clearing before setting replaces the old rows rather than adding to them.
				helpingNoMessageLayout.setVisibility(View.GONE);
				matchingAnimView.stopAnim();
				conversationList.setVisibility(View.VISIBLE);
				conversationList.clearDatas();
				conversationList.setDatas(conversations);
				conversationList.refresh();
			}
		}
	}
	
}
