/*
 * Keeps at most one player in a single shared field. playMusic stops the current player before
 * preparing a new one synchronously, and stopPlay or natural completion stops and releases it.
 */
package com.obravik.chat.utils;

import android.media.MediaPlayer;

import com.obravik.common.utils.LogUtils;

import java.io.IOException;

/**
 * 语音播放，同一时间只播放一段；播放结束或被停止时通知调用方
 */
public class MediaManager {
	private static final MediaManager INSTANCE = new MediaManager();

	private ZBMediaPlayer player;

	public interface AudioPlayDone {
		void audioPlayCompletion();
	}

	public static MediaManager getInstance() {
		return INSTANCE;
	}

	public boolean isPlay() {
		return player != null && player.isPlaying();
	}

	public void playMusic(String path, AudioPlayDone done) {
		stopPlay();
		final ZBMediaPlayer mp = new ZBMediaPlayer();
		mp.setListener(done);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer m) {
				// Ignores a stale player: if another track has replaced this one, its completion
				// does nothing.
				if (player == mp) {
					stopPlay();
				}
			}
		});
		try {
			mp.setDataSource(path);
			mp.prepare();
			mp.start();
			// Stored only after start succeeds. On failure the player is released and the caller
			// is still told playback ended.
			player = mp;
		} catch (IOException e) {
			LogUtils.e("MediaManager", "play " + path + ": " + e);
			mp.release();
			done.audioPlayCompletion();
		}
	}

	/** ZBMediaPlayer.stop() 只通知结束，随后释放播放器 */
	public void stopPlay() {
		if (player != null) {
			ZBMediaPlayer mp = player;
			player = null;
			mp.stop();
			mp.release();
		}
	}
}
