/*
 * Renders EaseMob chat messages into rows of one layout that holds the bubbles for every message
 * type and both directions. bindView recomputes the bubble width limits from the screen, looks up
 * every row view into adapter fields, shows the block for the message's type and direction while
 * hiding the others, and tags the clickable views with the position. These fields are overwritten
 * on each bind, so they describe only the row bound most recently. Clicks, long clicks and
 * finished picture loads are forwarded to listeners that the owner registers through the three
 * setters.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.common.date.TimeUtils;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.storage.StorageManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.BitmapUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MessageAdapter extends BaseListAdapter<EMMessage> {  
    
	/**
	 * Bubble width bounds in pixels, 20% and 80% of the screen width, recomputed on every bind;
	 * voice bubbles are sized from them.
	 */
	private int minBubbleWidth;
	private int maxBubbleWidth;
	private BitmapUtils bitmapUtils;

    /**
     * Maps a message id to whether its last bind saw FAIL status. Only sent text messages are
     * recorded, and nothing in this class removes an entry.
     */
    private HashMap<String, Boolean> failedMessages;

    public MessageAdapter(Context context, List<EMMessage> items,int layoutId) {
    	super(context, items, layoutId);
        this.failedMessages = new HashMap<String, Boolean>();
        this.mContext = context;
    }

    /**
     * Returning false for every position keeps whole rows from being selectable. Interaction goes
     * only through the listeners attached to child views in setClickTags.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
    
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    Context mContext;
    /**
     * Views of the row being bound. findViews reassigns all of them on each bind, so they are
     * valid only until the next row is bound.
     */
    RelativeLayout receivedLayoutLocation,sendLayoutLocation;
    ImageView receivedImage, sendImage,receivedPicture,sendPicture,receivedLocationImage,sendLocationImage;
    ProgressBar receivedProgress, sendProgress;
    TextView sendLabel,receivedLabel;
    TextView timestampView,receivedName;
    TextView sendGroupOwner,receivedGroupOwner;
    TextView sendContent, receivedContent;
    RelativeLayout sendLayout, receivedLayout,sendLayoutLength, receivedLayoutLength;
    TextView receivedVoiceTimeCounter, sendVoiceTimeCounter,sendLocationName,sendLocationAddress,receivedLocationName,receivedLocationAddress;
    View receivedVoiceAnim;
    ImageView sendResend;
	private TextView memberJoinExitText;

    // position of the item currently being bound
    int position;

	@Override
	public void bindView(ViewHolder holder, EMMessage item, int position) {
		// Kept in a field because setMessageContent reads it to compare this message with the
		// previous one.
		this.position = position;
		
        // The screen width is read again on every bind. For example, a display 1080 pixels wide
        // gives maxBubbleWidth 864 and minBubbleWidth 216.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        maxBubbleWidth = (int) (dm.widthPixels * .8);
        minBubbleWidth = (int) (dm.widthPixels * .2);

        // The views must be looked up before content and tags are applied, because the setters
        // below write to the fields that findViews fills.
        findViews(holder);
        setMessageContent(item);
        setClickTags(position);
	}
	
	/**
	 * Hides the notice line, then picks the renderer by message type; other types change no other
	 * visibility. The sender info and timestamp are set for every type.
	 */
	private void setMessageContent(EMMessage item) {
	    memberJoinExitText.setVisibility(View.GONE);
	    switch (item.getType()) {
	    case IMAGE:
	    	setImageMessage(item);
	    	break; 
	    case TXT:
	    	setTextMessage(item);
	    	break; 
	    case LOCATION:
	    	setLocationMessage(item);
	    	break;
	    case VOICE:
	    	setVoiceMessage(item);
	    	break;
	    default:
	    	break;
	    }
	    setSenderInfo(item);
	    
        // A timestamp appears above the first row, and above any later message unless
        // TimeUtils.isSameDay matches it with the previous message. If the previous item is null,
        // the timestamp is shown.
        if(position == 0){
            timestampView.setText(TimeUtils.formatDateTime(new Date(item.getMsgTime())));  
            timestampView.setVisibility(View.VISIBLE);
        } else {
            EMMessage prevItem = getItem(position - 1);
            if (prevItem != null && TimeUtils.isSameDay(item.getMsgTime(), prevItem.getMsgTime())) {
                timestampView.setVisibility(View.GONE);
            } else {
                timestampView.setText(TimeUtils.formatDateTime(new Date(item.getMsgTime())));  
                timestampView.setVisibility(View.VISIBLE);
            }
        }
	}

	/**
	 * Each interactive view carries the row position as its tag, so a listener can fetch the
	 * message with getItem. New listener objects are created on every bind. Short clicks go to
	 * sent text, the resend button, both pictures, both voice bubbles and both location blocks.
	 * Long clicks go to the text and picture bubbles of both directions.
	 */
	private void setClickTags(int position) {
		sendContent.setTag(position); 
	    sendContent.setOnClickListener(new ClickListener());
	    sendResend.setTag(position); 
	    sendResend.setOnClickListener(new ClickListener());
	    
		sendContent.setTag(position); 
	    sendContent.setOnLongClickListener(new LongClickListener());
	    receivedContent.setTag(position);
	    receivedContent.setOnLongClickListener(new LongClickListener());
	    sendPicture.setTag(position); 
	    sendPicture.setOnLongClickListener(new LongClickListener());
	    receivedPicture.setTag(position);
	    receivedPicture.setOnLongClickListener(new LongClickListener());
	    
	    sendPicture.setTag(position); 
	    sendPicture.setOnClickListener(new ClickListener());
	    receivedPicture.setTag(position);
	    receivedPicture.setOnClickListener(new ClickListener());
	    sendLayoutLength.setTag(position); 
	    sendLayoutLength.setOnClickListener(new ClickListener());
	    receivedLayoutLength.setTag(position);
	    receivedLayoutLength.setOnClickListener(new ClickListener());
        sendLayoutLocation.setTag(position); 
	    sendLayoutLocation.setOnClickListener(new ClickListener());
	    receivedLayoutLocation.setTag(position);
	    receivedLayoutLocation.setOnClickListener(new ClickListener());
	}

	private void findViews(ViewHolder holder) {
		// bitmapUtils is fetched from StorageManager again on every bind, before any picture or
		// avatar is loaded.
		bitmapUtils = StorageManager.getInstance().getBitmapUtils();
		
	    // Every view is looked up whatever the message type, because each renderer toggles views
	    // that belong to the other sections.
	    receivedName = (TextView)holder.findView(R.id.chat_received_name);  
    	receivedLabel = (TextView)holder.findView(R.id.chat_received_label);
    	sendLabel = (TextView)holder.findView(R.id.chat_send_label);
    	receivedGroupOwner = (TextView)holder.findView(R.id.chat_received_group_owner);  
        sendGroupOwner = (TextView)holder.findView(R.id.chat_send_group_owner);     		
	    sendLayout = (RelativeLayout) holder.findView(R.id.chat_send_layout);  
	    receivedLayout = (RelativeLayout) holder.findView(R.id.chat_received_layout); 
        sendPicture = (ImageView) holder.findView(R.id.chat_send_picture);  
		receivedPicture = (ImageView) holder.findView(R.id.chat_received_picture);   
	    receivedContent = (TextView) holder.findView(R.id.chat_received_content);  
		sendContent = (TextView) holder.findView(R.id.chat_send_content);		
		receivedImage = (ImageView) holder.findView(R.id.chat_received_image);
	    sendImage = (ImageView) holder.findView(R.id.chat_send_image);     
	    receivedProgress = (ProgressBar) holder.findView(R.id.chat_received_progress);    
	    sendProgress = (ProgressBar) holder.findView(R.id.chat_send_progress);      
	    sendResend = (ImageView) holder.findView(R.id.chat_send_resend); 
	    
	    receivedVoiceAnim = holder.findView(R.id.chat_received_voiceAnim); 
	    sendVoiceTimeCounter = (TextView) holder.findView(R.id.chat_send_voice_time_counter);   
	    receivedVoiceTimeCounter = (TextView) holder.findView(R.id.chat_received_voice_time_counter);
	    
        sendLayoutLength = (RelativeLayout) holder.findView(R.id.chat_send_layoutLength);  
	    receivedLayoutLength = (RelativeLayout) holder.findView(R.id.chat_received_layoutLength);  
        
        sendLayoutLocation = (RelativeLayout) holder.findView(R.id.chat_send_layoutLocation);  
        sendLocationImage = (ImageView) holder.findView(R.id.chat_send_Location_image);  
        sendLocationName = (TextView) holder.findView(R.id.chat_send_Location_name);  
        sendLocationAddress = (TextView) holder.findView(R.id.chat_send_Location_address);  
        memberJoinExitText = (TextView) holder.findView(R.id.chat_member_join_exit);
        
        receivedLayoutLocation = (RelativeLayout) holder.findView(R.id.chat_received_layoutLocation);  
        receivedLocationImage = (ImageView) holder.findView(R.id.chat_received_Location_image);  
        receivedLocationName = (TextView) holder.findView(R.id.chat_received_Location_name);  
        receivedLocationAddress = (TextView) holder.findView(R.id.chat_received_Location_address);
        
	    timestampView = (TextView) holder.findView(R.id.timestamp);  
	}

	private void setImageMessage(EMMessage item) {
		// The picture bubble of the matching side is shown. A sent picture loads from its local
		// file and a received one from its remote URL, each with a callback that fires the
		// load-complete listener.
		ImageMessageBody img = (ImageMessageBody) item.getBody();  
	    switch (item.direct) {  
	    case SEND:
	    	sendLayout.setVisibility(View.VISIBLE);  
	        receivedLayout.setVisibility(View.GONE);  
	        sendLayoutLocation.setVisibility(View.GONE);  
	        sendPicture.setVisibility(View.VISIBLE);
	        sendLayoutLength.setVisibility(View.GONE);
	        sendVoiceTimeCounter.setVisibility(View.GONE);
	        sendContent.setVisibility(View.GONE);
	        sendPicture.setFocusable(true);

			BitmapFactory.Options imgOptions = new BitmapFactory.Options();
			imgOptions.inSampleSize = 8;
			bitmapUtils.display(sendPicture, img.getLocalUrl(), new MessageSendImageLoadCallback(this));
			
	        // Status picks the side indicator. FAIL shows the resend button, INPROGRESS shows the
	        // progress bar, and any other status shows neither.
	        if (item.status == EMMessage.Status.FAIL) {
	        	sendResend.setVisibility(View.VISIBLE);
	        	sendProgress.setVisibility(View.GONE);
	        } else if (item.status == EMMessage.Status.INPROGRESS) {
	        	sendResend.setVisibility(View.GONE);
	        	sendProgress.setVisibility(View.VISIBLE);
	        } else {
	        	sendResend.setVisibility(View.GONE);
	        	sendProgress.setVisibility(View.GONE);
	        }
	        break;
	    case RECEIVE:
	    	sendLayout.setVisibility(View.GONE);  
	    	receivedLayout.setVisibility(View.VISIBLE);  
	    	receivedPicture.setVisibility(View.VISIBLE);
	    	receivedContent.setVisibility(View.GONE);
	    	receivedLayoutLength.setVisibility(View.GONE);
	    	receivedLayoutLocation.setVisibility(View.GONE);
	    	receivedPicture.setFocusable(true);
	            
        	bitmapUtils.display(receivedPicture, img.getRemoteUrl(), new MessageReceiveImageLoadCallback(this));
	    	break;
	    default:
	    	break;
	    }
	}

	private void setLocationMessage(final EMMessage item) {
		LocationMessageBody locationBody = (LocationMessageBody) item.getBody();  
	    // The address is read before the switch and then used on both sides; the code expects
	    // getAddress to return a non-null string.
	    String address = locationBody.getAddress();  
	    switch (item.direct) {  
	    case SEND:  
	    	sendLayout.setVisibility(View.VISIBLE);  
	        receivedLayout.setVisibility(View.GONE);
	        sendPicture.setVisibility(View.GONE);
	        sendLayoutLocation.setVisibility(View.VISIBLE);
	        sendLayoutLength.setVisibility(View.GONE);
	        sendContent.setVisibility(View.GONE);
	        sendVoiceTimeCounter.setVisibility(View.GONE);
	        sendLayoutLocation.setFocusable(true);
	        sendResend.setVisibility(View.GONE);
	        sendProgress.setVisibility(View.GONE);
	        
	        // A value of the form name#address is split at '#'. For example, "Park#Main St" gives
	        // the name "Park" and the address "Main St". The -1 limit keeps a trailing empty part,
	        // so "Park#" still gives an empty s[1]; any parts after a second '#' are not shown.
	        // Without a '#', a fixed label becomes the name and the whole string becomes the
	        // address.
	        if(address.contains("#")){
	        	String[] s = address.split("#", -1);
		        sendLocationName.setText(s[0]);
		        sendLocationAddress.setText(s[1]);
	        }else{
		        sendLocationName.setText("[位置]");
		        sendLocationAddress.setText(address);
	        }
	        break;
	    case RECEIVE:
	    	sendLayout.setVisibility(View.GONE);  
	        receivedLayout.setVisibility(View.VISIBLE);  
            receivedPicture.setVisibility(View.GONE);
            receivedContent.setVisibility(View.GONE);
            receivedLayoutLength.setVisibility(View.GONE);
            receivedLayoutLocation.setVisibility(View.VISIBLE);
            receivedLayoutLocation.setFocusable(true);
            
            if(address.contains("#")){
	        	String[] s = address.split("#", -1);
            	receivedLocationName.setText(s[0]);
            	receivedLocationAddress.setText(s[1]);
            }else{
            	receivedLocationName.setText("[位置]");
            	receivedLocationAddress.setText(address);
            }
        	break;
	    default:
	    	break;
	    }
	}

	private void setTextMessage(EMMessage item) {
		String from = item.getFrom();  
	    TextMessageBody txtBody = (TextMessageBody) item.getBody();
        // A message from the sender id "admin" is shown in the notice line, with both bubble
        // layouts hidden, and returns before any direction handling.
        if (from.equals("admin")) {
            memberJoinExitText.setVisibility(View.VISIBLE);
            memberJoinExitText.setText(txtBody.getMessage());
            sendLayout.setVisibility(View.GONE);
            receivedLayout.setVisibility(View.GONE);
            return;
        }
        
        // Both layouts are first made visible and the direction switch then hides the unused one.
        // A direction other than SEND or RECEIVE leaves both visible.
        sendLayout.setVisibility(View.VISIBLE);
        receivedLayout.setVisibility(View.VISIBLE);
        
        memberJoinExitText.setVisibility(View.GONE);
	    switch (item.direct) {  
	    case SEND: 
	    	// 设置文本及发送状态
	    	sendLayout.setVisibility(View.VISIBLE);  
	    	receivedLayout.setVisibility(View.GONE);
	        sendPicture.setVisibility(View.GONE);
	        sendLayoutLocation.setVisibility(View.GONE);
	        sendLayoutLength.setVisibility(View.GONE);
	        sendContent.setVisibility(View.VISIBLE);
	        sendVoiceTimeCounter.setVisibility(View.GONE);
	        sendContent.setText(txtBody.getMessage());
	        sendContent.setFocusable(true);
	        // The flag is stored just before it is read back below, so the lookup always finds a
	        // value for this message id.
	        if (item.status == EMMessage.Status.FAIL) {
	            failedMessages.put(item.getMsgId(), true);
	        } else {
	            failedMessages.put(item.getMsgId(), false);
	        }
	        if (item.status == EMMessage.Status.FAIL) {
	        	sendResend.setVisibility(View.VISIBLE);
	        	sendProgress.setVisibility(View.GONE);
	        } else if (item.status == EMMessage.Status.INPROGRESS) {
	        	sendResend.setVisibility(View.GONE);
	        	sendProgress.setVisibility(View.VISIBLE);
	        } else {
	        	sendResend.setVisibility(View.GONE);
	        	sendProgress.setVisibility(View.GONE);
	        }
	        
	        // A failed send gets the failure bubble background; every other status gets the normal
	        // one.
	        if (!failedMessages.get(item.getMsgId())) {
	        	sendContent.setBackgroundResource(R.drawable.chatto_bg_normal);
	        } else {
	        	sendContent.setBackgroundResource(R.drawable.chatto_bg_failure);
	        }
	        // Padding is set after setBackgroundResource, because a new background can replace the
	        // view's padding with the drawable's own. Here it is 10 dp on the left, top and bottom
	        // and 20 dp on the right.
	        sendContent.setPadding(dpToPx(10), dpToPx(10), dpToPx(20), dpToPx(10));
	        break;
	    case RECEIVE:
	    	sendLayout.setVisibility(View.GONE);  
	    	receivedLayout.setVisibility(View.VISIBLE);  
	    	// 文本设置
            receivedPicture.setVisibility(View.GONE);
            receivedContent.setVisibility(View.VISIBLE);
            receivedLayoutLength.setVisibility(View.GONE);
            sendProgress.setVisibility(View.GONE);
            receivedLayoutLocation.setVisibility(View.GONE);
	        receivedContent.setText(txtBody.getMessage());
	        receivedContent.setFocusable(true);
            break;
	    default:
	    	break;
	    }
	}

	private void setVoiceMessage(EMMessage item) {
	    VoiceMessageBody voice = (VoiceMessageBody) item.getBody();  
	    ViewGroup.LayoutParams lp = null;
	    
	    switch (item.direct) {  
	    case SEND:
	    	sendLayout.setVisibility(View.VISIBLE);
	        receivedLayout.setVisibility(View.GONE);
	        sendPicture.setVisibility(View.GONE);
	        sendLayoutLocation.setVisibility(View.GONE);
	        sendContent.setVisibility(View.GONE);
	        sendLayoutLength.setVisibility(View.VISIBLE);
	        sendProgress.setVisibility(View.VISIBLE);
	        sendVoiceTimeCounter.setVisibility(View.VISIBLE);
	        // The length is rounded and followed by a double quote as the seconds mark, so a
	        // length of 7 shows as 7".
	        sendVoiceTimeCounter.setText(Math.round(voice.getLength()) + "\"");
	        lp = sendLayoutLength.getLayoutParams();
	        // The width grows linearly from the minimum. On a 1080-pixel screen (min 216, max
	        // 864), a 15-second clip gives 216 + 864/60 × 15 = 216 + 216 = 432 pixels. A 60-second
	        // clip reaches 216 + 864 = 1080.
	        lp.width = (int) (minBubbleWidth + ((maxBubbleWidth / 60f) * voice.getLength()));
	        sendLayoutLength.setLayoutParams(lp);
	        // The status branch overrides the progress bar visibility set above. Only FAIL swaps
	        // in the failure background and shows resend.
	        if (item.status == EMMessage.Status.FAIL) {
	        	sendResend.setVisibility(View.VISIBLE);
	        	sendProgress.setVisibility(View.GONE);
	        	sendLayoutLength.setBackgroundResource(R.drawable.chatto_bg_failure);
	        } else if (item.status == EMMessage.Status.INPROGRESS) {
	        	sendLayoutLength.setBackgroundResource(R.drawable.chatto_bg_normal);
	        	sendResend.setVisibility(View.GONE);
	        	sendProgress.setVisibility(View.VISIBLE);
	        } else {
	        	sendLayoutLength.setBackgroundResource(R.drawable.chatto_bg_normal);
	        	sendResend.setVisibility(View.GONE);
	        	sendProgress.setVisibility(View.GONE);
	        }
	        break;
	    case RECEIVE:
	    	sendLayout.setVisibility(View.GONE);  
	        receivedLayout.setVisibility(View.VISIBLE);  
            receivedPicture.setVisibility(View.GONE);
            receivedContent.setVisibility(View.GONE);
            receivedLayoutLength.setVisibility(View.VISIBLE);
            sendProgress.setVisibility(View.GONE);
            receivedLayoutLength.setFocusable(true);
            receivedVoiceTimeCounter.setVisibility(View.VISIBLE);
            receivedLayoutLocation.setVisibility(View.GONE);
            receivedVoiceTimeCounter.setText(Math.round(voice.getLength()) + "\"");
            lp = receivedLayoutLength.getLayoutParams();
            lp.width = (int) (minBubbleWidth + ((maxBubbleWidth / 60f) * voice.getLength()));
            receivedLayoutLength.setLayoutParams(lp);
            break;
	    default:
	    	break;
	    }
	}

	private void setSenderInfo(EMMessage item) {
		// The name and avatar URL come from the message's custom string attributes "name" and
		// "url". Both are read before the switch, so if either lookup throws, the exception is
		// printed and neither the avatar nor the name is set, even for sent messages.
		try {
			String nickname = item.getStringAttribute("name");
			String avatarUrl = item.getStringAttribute("url");

			switch (item.direct) {
			case SEND:
	        	// Sent messages always show the current user's own avatar rather than the
	        	// message's "url" attribute.
	        	bitmapUtils.display(sendImage, ImageUrlHelper.getImageUrl(DataCache.getCurrentUser().getAvatarUrl()));
	            break;
	        case RECEIVE:
	        	bitmapUtils.display(receivedImage, ImageUrlHelper.getImageUrl(avatarUrl));
	        	receivedName.setText(nickname);
	            break;
	        default:
	            break;
			}
		} catch (EaseMobException e) {
			e.printStackTrace();
		} 
	}
	
    public void setLoadCallback(OnLoadCompleteCallback callback) {
    	loadCallbackHolder = callback;
    }

    /**
     * Called by both picture load callbacks after a bitmap has been set; it stays null until
     * setLoadCallback is used.
     */
    OnLoadCompleteCallback loadCallbackHolder;
	
    public interface OnLoadCompleteCallback {
        public void onLoadComplete();
    }

    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        	// setClickCallback must have been called before any tagged view is clicked, because
        	// the callback is used without a null check.
        	clickCallbackHolder.onMessageClick(v);
        }
    }
    
    public interface OnClickCallback {
        public void onMessageClick(View v);
    }
    
    private OnClickCallback clickCallbackHolder;
    
    public void setClickCallback(OnClickCallback callback) {
    	clickCallbackHolder = callback;
    }
    
    class LongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View view) {
			// setLongClickCallback must be called first, just as the click callback must; the view
			// passed on still carries the row position as its tag.
			longClickCallbackHolder.onMessageLongClick(view);
			// Returning false reports the long press as not consumed, so the framework can still
			// deliver a normal click when the touch is released.
			return false;
		}
    	
    }
  
    public interface OnLongClickCallback {
    	public void onMessageLongClick(View view);
    }
    
    private OnLongClickCallback longClickCallbackHolder;
    
    public void setLongClickCallback(OnLongClickCallback callback) {
    	longClickCallbackHolder = callback;
    }
    
    /**
     * Rounds to the nearest pixel. At density 2.75, 10 dp is 27.5 px, and adding 0.5 before
     * truncating gives 28.
     */
    private int dpToPx(int dp) {
        float px = mContext.getResources().getDisplayMetrics().density * dp;
        return (int) (px + 0.5f);
    }

}
