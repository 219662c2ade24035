/*
 * A MediaPlayer whose stop() only notifies the registered completion listener and does not run
 * MediaPlayer's own stop.
 */
package com.obravik.chat.utils;

import android.media.MediaPlayer;

public class ZBMediaPlayer extends MediaPlayer {

	public MediaManager.AudioPlayDone listener;

	@Override
	public void stop() throws IllegalStateException {
		listener.audioPlayCompletion();
	}

	public void setListener(MediaManager.AudioPlayDone listener) {

		this.listener = listener;
	}
}
