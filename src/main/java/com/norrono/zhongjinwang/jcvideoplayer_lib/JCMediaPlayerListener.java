package com.norrono.zhongjinwang.jcvideoplayer_lib;

/**
 * 播放器界面接收 JCMediaManager 中 MediaPlayer 回调的接口；同一时刻只有一个界面是 listener。
 */
public interface JCMediaPlayerListener {

	/**
	 * Called once asynchronous preparation has finished and the player can start.
	 */
	void onPrepared();

	/** 视频播放到结尾 */
	void onAutoCompletion();

	/** 播放被结束或被其他播放器接管，界面回到初始状态 */
	void onCompletion();

	void onBufferingUpdate(int percent);

	void onError(int what, int extra);

	void onInfo(int what, int extra);
}
