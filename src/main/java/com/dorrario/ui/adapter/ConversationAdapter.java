package com.dorrario.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.bean.ConversationInfo;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.sdk.im.ChatHelper;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ConversationAdapter extends BaseListAdapter<ConversationInfo> {

	/**
	 * -1 means "keep the layout's colour". Any other value is passed to getColor, so it must be a
	 * colour resource ID.
	 */
	private int nameColor = -1;
	private int lastMessageColor = -1;

	private BitmapUtils bitmapUtils;

	public ConversationAdapter(Context context, List<ConversationInfo> list, int layoutId) {
		super(context, list, layoutId);
		bitmapUtils = StorageManager.getInstance().getBitmapUtils();
	}

	public void setNameColor(int color){
		this.nameColor = color;
	}

	public void setLastMessageColor(int color){
		this.lastMessageColor = color;
	}

	@Override
	public void bindView(ViewHolder holder, ConversationInfo item, int position) {
		ImageView mUserPhoto= (ImageView) holder.findView(R.id.conversation_user_photo);
		TextView mMessageCount= (TextView) holder.findView(R.id.conversation_message_count);
		TextView mUserName= (TextView) holder.findView(R.id.conversation_user_name);
		TextView mLastMessage= (TextView) holder.findView(R.id.conversation_last_message);

		if(nameColor != -1){
			mUserName.setTextColor(context.getResources().getColor(nameColor));
		}

		if(lastMessageColor != -1){
			mLastMessage.setTextColor(context.getResources().getColor(lastMessageColor));
		}

		// Both branches set the background, so a recycled row never keeps the highlight of a
		// followed conversation.
		if(item.isFollow()){
			holder.getRootView().setBackgroundResource(R.color.color_66a7cef2);
		}else{
			holder.getRootView().setBackgroundResource(R.color.transparent);
		}
		int unReadCount = ChatHelper.getInstance().getUnreadCount(item.getEmName());
		if(unReadCount == 0){
			mMessageCount.setVisibility(View.GONE);
		} else{
			mMessageCount.setVisibility(View.VISIBLE);
			// Counts of 100 or more are capped for display. 150 unread shows "99", and 42 shows
			// "42".
			mMessageCount.setText( unReadCount < 100 ? String.valueOf(unReadCount) : "99");
		}
		mUserName.setText(item.getName());
		EMMessage message = ChatHelper.getInstance().getLastMessage(item.getEmName());
		if(message == null) {
			// INVISIBLE rather than GONE keeps the row height the same when there is no last
			// message.
			mLastMessage.setVisibility(View.INVISIBLE);
		} else {
			mLastMessage.setVisibility(View.VISIBLE);
			TextMessageBody textMessageBody = null;
			// Only text messages show their content. Image, voice and location messages show a
			// fixed bracketed label.
			switch (message.getType()){
				case TXT:
					textMessageBody = (TextMessageBody)message.getBody();
					mLastMessage.setText(textMessageBody.getMessage());
					break;
				case IMAGE:
					mLastMessage.setText("[图片]");
					break;
				case VOICE:
					mLastMessage.setText("[语音]");
					break;
				case LOCATION:
					mLastMessage.setText("[位置]");
					break;
			}
		}
		// The stored avatar path is expanded to a full URL before loading.
		bitmapUtils.display(mUserPhoto, ImageUrlHelper.getImageUrl(item.getAvatarUrl()));
	}
}
