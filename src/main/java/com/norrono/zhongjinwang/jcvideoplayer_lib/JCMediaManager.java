/*
 * Players take over playback by assigning themselves to listener, and lastListener keeps the
 * player a fullscreen copy took over from so it can be given back. Each prepare throws away the
 * current MediaPlayer and registers this manager's callbacks on a fresh one.
 */
package com.norrono.zhongjinwang.jcvideoplayer_lib;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import com.norrono.zhongjinwang.util.okhttp.OkHttpClientManager;

import java.io.IOException;

/**
 * 全局唯一的 MediaPlayer，所有播放器界面共用；回调转给当前的 listener。
 */
public class JCMediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

	private static JCMediaManager jcMediaManager;

	public MediaPlayer mediaPlayer;
	public JCMediaPlayerListener listener;
	public JCMediaPlayerListener lastListener;

	/**
	 * Synchronized, so two threads cannot both see null and create two managers.
	 */
	public static synchronized JCMediaManager instance() {
		if (jcMediaManager == null) {
			jcMediaManager = new JCMediaManager();
		}
		return jcMediaManager;
	}

	public JCMediaManager() {
		mediaPlayer = new MediaPlayer();
	}

	/**
	 * 释放旧的播放器，用新的 MediaPlayer 异步准备 url；失败时通知 listener 出错。
	 */
	public void prepare(String url) {
		// Releasing first means each prepare starts from a fresh, idle MediaPlayer, which allows
		// setDataSource; because of that, the callbacks below must be registered again on the new
		// instance.
		releaseMediaPlayer();
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.setDataSource(OkHttpClientManager.serverUrl(url));
			mediaPlayer.prepareAsync();
		} catch (IOException | IllegalArgumentException | IllegalStateException e) {
			e.printStackTrace();
			if (listener != null) {
				// Reported like a player error, so the listener's UI leaves the preparing state.
				listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	public void setDisplay(Surface surface) {
		try {
			// setSurface throws IllegalStateException on a released player, and that is only
			// logged.
			mediaPlayer.setSurface(surface);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/** 释放当前的 MediaPlayer，并换上一个空闲的新实例 */
	public void releaseMediaPlayer() {
		mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (listener != null) {
			listener.onPrepared();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.onAutoCompletion();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (listener != null) {
			listener.onBufferingUpdate(percent);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (listener != null) {
			listener.onError(what, extra);
		}
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (listener != null) {
			listener.onInfo(what, extra);
		}
		// Returns false: the info is only passed on, not consumed.
		return false;
	}
}
