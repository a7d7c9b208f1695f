/*
 * Once MediaPlayer reports that a received voice clip has finished, sets the playing voice view's
 * background to the icon_voice_receive_anim_3 drawable.
 */
package com.dorrario.ui.activity;

import android.media.MediaPlayer;

import com.dorrario.R;

class ReceiveVoiceCompletionListener implements MediaPlayer.OnCompletionListener {

    final GroupChatActivity.MessageItemClickListener holder;

    ReceiveVoiceCompletionListener(GroupChatActivity.MessageItemClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        holder.activity.playingVoiceView.setBackgroundResource(R.drawable.icon_voice_receive_anim_3);
    }
}
