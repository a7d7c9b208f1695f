/*
 * Once MediaPlayer reports that a sent voice clip has finished, sets the playing voice view's
 * background to the icon_voice_send_anim_3 drawable.
 */
package com.dorrario.ui.activity;

import android.media.MediaPlayer;

import com.dorrario.R;

class SendVoiceCompletionListener implements MediaPlayer.OnCompletionListener {

    final GroupChatActivity.MessageItemClickListener holder;

    SendVoiceCompletionListener(GroupChatActivity.MessageItemClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        holder.activity.playingVoiceView.setBackgroundResource(R.drawable.icon_voice_send_anim_3);
    }
}
