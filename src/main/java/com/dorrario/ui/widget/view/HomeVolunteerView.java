/*
 * Shows the volunteer home screen: a conversation list when the conversation cache holds volunteer
 * conversations, otherwise one of two empty-state layouts, plus buttons that open other
 * activities. initView inflates the layout once and routes all six clickable children to the
 * single onClick switch. refresh and reload both rerun updateViewState, which checks
 * ConversationCache first and DataCache second, so those caches should be filled before either is
 * called. A HomeMenuClickListener set by the host receives menu requests, both from the mine view
 * and from touches while touchable is false.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrario.R;
import com.dorrario.data.cache.ConversationCache;
import com.dorrario.data.cache.DataCache;
import com.dorrario.ui.activity.BaiKeListActivity;
import com.dorrario.ui.activity.CommonFragmentActivity;
import com.dorrario.ui.activity.PublicClueInfoActivity;
import com.dorrario.ui.listener.HomeMenuClickListener;

/**
 * 准求助志愿团界面的视图
 */
public class HomeVolunteerView extends LinearLayout implements View.OnClickListener {
	
	private Context context;
	private View noPublicView;
	private View noReplyView;
	private View noMessageView;//消息页面的引导页面部分
	
	private ImageView noPublicTipImage;
	
	private View editButton;//编辑的按钮
	
	private View baikeImage;
	private View helpInfoImage;
	private View leadImage;
	private View mineView;
	
	private ConversationListView messageListView;
	
	private HomeMenuClickListener menuClickListener;
	
	/**
	 * Lets the empty-state tip image appear automatically only the first time the no-conversation,
	 * no-lead state is reached; later passes through that state leave the tip's visibility as it
	 * is.
	 */
	private boolean showNoPublicTip = true;//是否显示发布过引导提示图片标记
	
	/**
	 * When false, the whole view acts as one tap target for the menu listener instead of passing
	 * touches to its children.
	 */
	private boolean touchable = true;
	
	public HomeVolunteerView(Context context) {
		super(context);
		initView(context);
	}

	public HomeVolunteerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}
	
	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}
	/**
	 * While not touchable, returns true so no child gets the event, and calls onMenuClick; once a
	 * gesture is intercepted, its remaining events go to onTouchEvent, so this usually fires once
	 * per gesture, at ACTION_DOWN.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean isIntercept = true;
		if (!touchable) {
			if(null != menuClickListener){
				menuClickListener.onMenuClick();
			}
		}else{
			isIntercept = super.onInterceptTouchEvent(event);
		}
		return isIntercept;
	}
	/**
	 * Generic cast so callers can assign without casting; a wrong type only fails at the
	 * assignment, with a ClassCastException.
	 */
	@SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
	/**
	 * Shared by every click branch and overwritten on each click.
	 */
	private Intent intent;
	
	private void initView(Context context){
		this.context = context;
		
		// Passing this as the root attaches the layout's children directly to this LinearLayout,
		// so the findView lookups below search them.
		LayoutInflater.from(context).inflate(R.layout.home_volunteer_layout, this);
		mineView = findView(R.id.activity_home_mine);
		editButton = findView(R.id.home_volunteer_btn_edit);
		baikeImage = findView(R.id.actibity_home_baike_image);
		helpInfoImage = findView(R.id.actibity_home_help_info_image);
		leadImage = findView(R.id.actibity_home_lead_image);
		noPublicTipImage = (ImageView)findView(R.id.home_volunteer_nopublic_tip);
		noPublicView = findView(R.id.home_volunteer_nopublic);
		noReplyView = findView(R.id.home_volunteer_noreply);
		messageListView = (ConversationListView) findView(R.id.homepage_message_listview);
		noMessageView = findView(R.id.home_volunteer_nomessage);
		
		mineView.setOnClickListener(this);
		editButton.setOnClickListener(this);
		baikeImage.setOnClickListener(this);
		helpInfoImage.setOnClickListener(this);
		leadImage.setOnClickListener(this);
		noPublicTipImage.setOnClickListener(this);
	}
	
	public void refresh(){
		updateViewState();
	}
	
	/**
	 * 准求助志愿团界面状态更新
	 */
	private void updateViewState() {
        // States are checked in priority order: cached volunteer conversations, then published
        // leads, then neither; the list is emptied and refilled from the cache on every call.
        if (null != ConversationCache.getVolunteerConversations() && ConversationCache.getVolunteerConversations().size() > 0) {
        	noPublicTipImage.setVisibility(View.GONE);
        	//消息页面的非引导部分的UI
        	noMessageView.setVisibility(View.GONE);
        	messageListView.setVisibility(View.VISIBLE);
        	messageListView.clear();
        	messageListView.addConversations(ConversationCache.getVolunteerConversations());
            messageListView.sortAndRefresh();
            ConversationCache.setLoaded(false);
        }else if(DataCache.hasLeads()){//检测是否当前登陆用户发布过找人信息的缓存中是否包含有数据，如果为true，则显示
        	noPublicTipImage.setVisibility(View.GONE);
        	//消息页面的非引导部分的UI
        	noMessageView.setVisibility(View.VISIBLE);
        	noPublicView.setVisibility(View.GONE);
        	noReplyView.setVisibility(View.VISIBLE);
        	messageListView.setVisibility(View.GONE);
        }else{
            //消息页面的非引导部分的UI
        	noMessageView.setVisibility(View.VISIBLE);
        	// The flag is cleared before the tip is shown, so this runs at most once per view
        	// instance.
        	if (showNoPublicTip) {
        	    showNoPublicTip = false;
        	    noPublicTipImage.setVisibility(View.VISIBLE);
            }
        	noPublicView.setVisibility(View.VISIBLE);
        	noReplyView.setVisibility(View.GONE);
        	messageListView.setVisibility(View.GONE);
        }
	}
	
	public void setOnMenuClickListener(HomeMenuClickListener listener){
		this.menuClickListener = listener;
	}
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
            case R.id.actibity_home_baike_image:
                intent = new Intent(context, BaiKeListActivity.class);
                context.startActivity(intent);
                break;
            case R.id.actibity_home_help_info_image:
                intent = new Intent(context, CommonFragmentActivity.class);
                // The fragment_type extra is how the two entries that share CommonFragmentActivity
                // are told apart: 1 here, 2 for the lead image.
                intent.putExtra("fragment_type", 1);
                context.startActivity(intent);
                break;
            case R.id.actibity_home_lead_image:
                //跳转流程引导
                intent = new Intent(context, CommonFragmentActivity.class);
                intent.putExtra("fragment_type", 2);
                context.startActivity(intent);
                break;
            case R.id.activity_home_mine:
                if (null != menuClickListener) {
                    menuClickListener.onMenuClick();
                }
                break;
            case R.id.home_volunteer_btn_edit:
                intent = new Intent(context, PublicClueInfoActivity.class);
                context.startActivity(intent);
                break;
            case R.id.home_volunteer_nopublic_tip:
                // Since showNoPublicTip is already false by the time the tip can be seen, a
                // dismissed tip does not come back on later refreshes.
                noPublicTipImage.setVisibility(GONE);
                break;
                
            default:
                break;
        }
		
	}
    /**
     * 重新进行主页UI布局
     */
    public void reload() {
        // Same effect as refresh.
        updateViewState();
    }
}
