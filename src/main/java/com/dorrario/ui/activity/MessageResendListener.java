/*
 * Dialog click handler that resends a chat message. It hides the keyboard, takes the message at
 * the stored position and sends a new message of the same kind through ChatHelper with the
 * conversation's info id. It then removes the original by its message id.
 */
package com.dorrario.ui.activity;

import android.content.DialogInterface;

import com.dorrario.sdk.im.ChatHelper;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

class MessageResendListener implements DialogInterface.OnClickListener {
	final ChatActivity.MessageItemClickListener holder;
	final int position;
	
	MessageResendListener(ChatActivity.MessageItemClickListener holder, int position) {
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		holder.activity.hideKeyboard();

		// position must still be a valid index into messages when the dialog is clicked; otherwise
		// get throws IndexOutOfBoundsException.
		EMMessage message = holder.activity.messages.get(position);
		MessageBody body = message.getBody();

		// Only text, image, voice and location bodies are sent again; for any other body type
		// nothing is sent, yet the original is still removed below.
		if ((body instanceof TextMessageBody)) {
			ChatHelper.getInstance().sendText(holder.activity.chatId, ((TextMessageBody)body).getMessage(),
					holder.activity.conversation.getInfoId());
		}else if ((body instanceof ImageMessageBody)) {
			// Image and voice messages are resent from getLocalUrl, the local path held by the
			// body.
			ChatHelper.getInstance().sendImageByPath(holder.activity.chatId, ((ImageMessageBody)body).getLocalUrl(),
					holder.activity.conversation.getInfoId());
		} else if ((body instanceof VoiceMessageBody)) {
			// Voice keeps the original length, so the new message reports the same duration.
			ChatHelper.getInstance().sendVoice(holder.activity.chatId, ((VoiceMessageBody)body).getLocalUrl(),
					((VoiceMessageBody)body).getLength(), holder.activity.conversation.getInfoId());
		} else if ((body instanceof LocationMessageBody)) {
			ChatHelper.getInstance().sendLocation(holder.activity.chatId, ((LocationMessageBody)body).getAddress(),
					((LocationMessageBody)body).getLatitude(),
					((LocationMessageBody)body).getLongitude(), holder.activity.conversation.getInfoId());
		}

		// This runs after whichever branch ran, or none, so the original message leaves the
		// conversation in every case.
		ChatHelper.getInstance().removeMessage(holder.activity.chatId, message.getMsgId());
	}
}
