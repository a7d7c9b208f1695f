package com.dorrario.ui.widget;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice message at a time, from a file path or a URL; a new play stops the last one.
 */
public class AudioPlayer {

	private static MediaPlayer player;

	public static void play(String path, MediaPlayer.OnCompletionListener completionListener) {
		if (player == null) {
			player = new MediaPlayer();
		} else {
			player.reset();
		}
		try {
			player.setDataSource(path);
			player.setOnCompletionListener(completionListener);
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public static void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
