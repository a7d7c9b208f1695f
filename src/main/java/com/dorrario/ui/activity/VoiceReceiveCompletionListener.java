/*
 * MediaPlayer completion listener for a received voice clip. It sets the activity's playingView
 * background to icon_voice_receive_anim_3, using whatever view playingView holds when playback
 * ends.
 */
package com.dorrario.ui.activity;

import android.media.MediaPlayer;

import com.dorrario.R;

class VoiceReceiveCompletionListener implements
		MediaPlayer.OnCompletionListener {
	final ChatActivity.MessageItemClickListener holder;
	
	VoiceReceiveCompletionListener(ChatActivity.MessageItemClickListener holder) {
		this.holder = holder;
	}
	@Override
	public void onCompletion(MediaPlayer arg0) {
		holder.activity.playingView.setBackgroundResource(R.drawable.icon_voice_receive_anim_3);
	}
}
