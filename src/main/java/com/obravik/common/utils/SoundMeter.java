/*
 * Records the microphone to an AMR-NB file between start and stop and reports loudness while
 * recording. It uses one MediaRecorder at a time, and mRecorder is null when idle.
 */
package com.obravik.common.utils;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * 录音（AMR）并提供当前音量
 */
public class SoundMeter {

	/** getMaxAmplitude() 最大32767，除以此值得到约0~12的音量级别 */
	private static final double AMPLITUDE_STEP = 2700.0;

	private MediaRecorder mRecorder = null;

	/**
	 * 开始录音，写到 dir + name
	 */
	public void start(String dir, String name) {
		// A second start while recording is ignored, so stop must come first.
		if (mRecorder != null) {
			return;
		}
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// The path is plain concatenation, so dir needs its trailing separator.
		mRecorder.setOutputFile(dir + name);
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			// Releasing and nulling on failure lets the next start try again and makes
			// getAmplitude return 0.
			mRecorder.release();
			mRecorder = null;
		}
	}

	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// 录音时间过短时stop会抛异常，文件作废
				e.printStackTrace();
			}
			// Release runs even when stop threw, so the recorder is freed either way.
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * 自上次调用以来的最大音量级别，未录音时为0
	 */
	public double getAmplitude() {
		if (mRecorder != null) {
			// getMaxAmplitude reports the peak since its last call, e.g. 13500 / 2700 = 5.0.
			return mRecorder.getMaxAmplitude() / AMPLITUDE_STEP;
		}
		return 0;
	}
}
