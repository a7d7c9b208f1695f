/*
 * Resends a chat message picked from a dialog. The message at the stored position is copied into a
 * new group message of the same kind for chatTargetId, and then the original is removed from the
 * conversation. Text, image, voice and location bodies are handled, and the dialog item chosen
 * (which) is not consulted.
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

class MessageActionClickListener implements DialogInterface.OnClickListener {

    final GroupChatActivity.MessageItemClickListener holder;

    final int position;

    MessageActionClickListener(GroupChatActivity.MessageItemClickListener holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.activity.hideKeyboard();
        EMMessage message = holder.activity.messageList.get(position);
        MessageBody body = message.getBody();
        if (body instanceof TextMessageBody) {
            ChatHelper.getInstance().sendGroupText(holder.activity.chatTargetId,
                    ((TextMessageBody) body).getMessage());
        }
        else if (body instanceof ImageMessageBody) {
            // Images and voice clips are resent from their local file paths, so those files must
            // still exist on the device.
            ChatHelper.getInstance().sendGroupImageByPath(holder.activity.chatTargetId,
                    ((ImageMessageBody) body).getLocalUrl());
        }
        else if (body instanceof VoiceMessageBody) {
            ChatHelper.getInstance().sendGroupVoice(holder.activity.chatTargetId,
                    ((VoiceMessageBody) body).getLocalUrl(),
                    ((VoiceMessageBody) body).getLength());
        }
        else if (body instanceof LocationMessageBody) {
            ChatHelper.getInstance().sendGroupLocation(holder.activity.chatTargetId,
                    ((LocationMessageBody) body).getAddress(),
                    ((LocationMessageBody) body).getLatitude(),
                    ((LocationMessageBody) body).getLongitude());
        }
        // Removal runs for every body type, including any type not matched above. It deletes by
        // message id from ChatHelper's conversation and leaves messageList itself untouched here.
        ChatHelper.getInstance().removeMessage(holder.activity.chatTargetId, message.getMsgId());
    }
}
