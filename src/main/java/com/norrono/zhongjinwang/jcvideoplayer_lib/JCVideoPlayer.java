/*
 * A subclass supplies the layout through getLayoutId, and init inflates it and wires the start,
 * fullscreen and seek controls. Tapping start moves through setStateAndUi states: prepareVideo
 * takes JCMediaManager's listener slot, sends onCompletion to the previous owner, adds a
 * TextureView and calls prepare, and onPrepared starts playback. While the state is PLAYING, a
 * main-thread Runnable refreshes progress once a second. Fullscreen builds a second instance of
 * the same subclass by reflection, moves the listener slot to it, and keeps the original in
 * lastListener so backFromWindowFullscreen can give playback back.
 */
package com.norrono.zhongjinwang.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;

import java.util.Locale;

/**
 * 视频播放器的基础界面：开始/暂停、进度、全屏，画面是 surface_container 中的 TextureView，
 * 播放由 JCMediaManager 中共用的 MediaPlayer 完成。列表中正在播放的位置记在 paper:start_video，
 * 全屏状态记在 paper:start_fullscreen，用按钮退出全屏记在 paper:flag_exitFullButtonClick。
 */
public abstract class JCVideoPlayer extends FrameLayout implements JCMediaPlayerListener, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener {

	public static final int CURRENT_STATE_NORMAL = 0;
	public static final int CURRENT_STATE_PREPAREING = 1;
	public static final int CURRENT_STATE_PLAYING = 2;
	public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
	public static final int CURRENT_STATE_PAUSE = 5;
	public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
	public static final int CURRENT_STATE_ERROR = 7;

	/** releaseAllVideos 是否真的释放；为 false 时只放过一次 */
	public static boolean IF_RELEASE_WHEN_ON_PAUSE = true;

	/**
	 * A fixed view id marks the fullscreen copy in the Activity content view, so no second copy is
	 * added and backFromWindowFullscreen can find it.
	 */
	private static final int FULLSCREEN_ID = 33797;

	/**
	 * Holds -1 until setUp or another state change runs.
	 */
	public int mCurrentState = -1;
	public String url = "";
	public String title = "";
	/** 进入全屏时使用的屏幕方向（ActivityInfo.SCREEN_ORIENTATION_*） */
	public int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

	public ImageView startButton;
	public ImageView fullscreenButton;
	public SeekBar progressBar;
	public TextView currentTimeTextView, totalTimeTextView;
	public ViewGroup textureViewContainer;
	public ViewGroup topContainer, bottomContainer;
	/**
	 * Recreated by addTextureView and set to null by removeTextureView, so it is null while no
	 * picture is shown.
	 */
	public TextureView textureView;

	/**
	 * Both positions stay -1 until set, and prepareVideo saves listPosition as start_video only
	 * when it is not -1.
	 */
	protected int listViewPosition = -1;
	protected int listPosition = -1;
	/**
	 * True only on the copy made by startWindowFullscreen; it decides what the fullscreen button
	 * and onAutoCompletion do.
	 */
	protected boolean isFullscreen = false;
	/**
	 * Set while the user drags the seek bar, so the periodic refresh does not move the thumb under
	 * the finger.
	 */
	protected boolean touchingProgressBar = false;

	/**
	 * Uses the main looper, so the refresh touches the views on the UI thread.
	 */
	private final Handler progressHandler = new Handler(Looper.getMainLooper());
	private final Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			// Reschedules itself only while PLAYING, so any other state ends the loop at the next
			// tick; setStateAndUi also removes pending posts.
			if (mCurrentState == CURRENT_STATE_PLAYING) {
				setProgressAndTime();
				progressHandler.postDelayed(this, 1000);
			}
		}
	};

	public JCVideoPlayer(Context context) {
		super(context);
		// init calls the abstract getLayoutId during this constructor, so a subclass's own field
		// initialisers have not run yet when it answers.
		init(context);
	}

	public JCVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public abstract int getLayoutId();

	protected void init(Context context) {
		// The layout must contain these ids, because startButton, fullscreenButton and progressBar
		// get listeners right away.
		View.inflate(context, getLayoutId(), this);
		startButton = (ImageView) findViewById(R.id.jc_start);
		fullscreenButton = (ImageView) findViewById(R.id.jc_fullscreen);
		progressBar = (SeekBar) findViewById(R.id.jc_progress);
		currentTimeTextView = (TextView) findViewById(R.id.jc_current);
		totalTimeTextView = (TextView) findViewById(R.id.jc_total);
		textureViewContainer = (ViewGroup) findViewById(R.id.jc_surface_container);
		topContainer = (ViewGroup) findViewById(R.id.jc_layout_top);
		bottomContainer = (ViewGroup) findViewById(R.id.jc_layout_bottom);

		startButton.setOnClickListener(this);
		fullscreenButton.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(this);
	}

	public void setUp(String url, String title) {
		// 正在播放的播放器不重新设置，列表复用同一行时保持播放
		if (JCMediaManager.instance().listener == this && !TextUtils.isEmpty(this.url) && this.url.equals(url)) {
			return;
		}
		this.url = url;
		this.title = title;
		// Resets the controls to NORMAL; nothing here touches JCMediaManager, so the listener slot
		// is left as it was.
		setStateAndUi(CURRENT_STATE_NORMAL);
	}

	public void setListViewPosition(int listViewPosition) {
		this.listViewPosition = listViewPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	/**
	 * Stores the state first, then sets the start icon and the progress loop; each branch removes
	 * pending posts, and PLAYING then posts once, so at most one loop runs.
	 */
	public void setStateAndUi(int state) {
		mCurrentState = state;
		switch (state) {
			case CURRENT_STATE_PLAYING:
				startButton.setImageResource(R.drawable.jc_click_pause_selector);
				progressHandler.removeCallbacks(progressRunnable);
				progressHandler.post(progressRunnable);
				break;
			case CURRENT_STATE_NORMAL:
				// NORMAL also clears the progress, the buffer mark and both time labels.
				resetProgressAndTime();
				startButton.setImageResource(R.drawable.jc_click_play_selector);
				progressHandler.removeCallbacks(progressRunnable);
				break;
			case CURRENT_STATE_ERROR:
				startButton.setImageResource(R.drawable.jc_click_error_selector);
				progressHandler.removeCallbacks(progressRunnable);
				break;
			// PREPAREING, PAUSE, buffering, AUTO_COMPLETE and -1 all land here, showing the play
			// icon with the loop stopped.
			default:
				startButton.setImageResource(R.drawable.jc_click_play_selector);
				progressHandler.removeCallbacks(progressRunnable);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.jc_start) {
			// An empty url shows a short toast and changes no state.
			if (TextUtils.isEmpty(url)) {
				Toast.makeText(getContext(), "没有可播放的视频地址", Toast.LENGTH_SHORT).show();
				return;
			}
			// PLAYING pauses and PAUSE resumes; PREPAREING and buffering ignore the tap; NORMAL,
			// AUTO_COMPLETE, ERROR and -1 start a new prepare.
			if (mCurrentState == CURRENT_STATE_PLAYING) {
				JCMediaManager.instance().mediaPlayer.pause();
				setStateAndUi(CURRENT_STATE_PAUSE);
			} else if (mCurrentState == CURRENT_STATE_PAUSE) {
				JCMediaManager.instance().mediaPlayer.start();
				setStateAndUi(CURRENT_STATE_PLAYING);
			} else if (mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState != CURRENT_STATE_PLAYING_BUFFERING_START) {
				prepareVideo();
			}
		} else if (i == R.id.jc_fullscreen) {
			if (isFullscreen) {
				// The flag is written before backFromWindowFullscreen, which itself only resets
				// start_fullscreen.
				SharedPreferencesUtils.putValue(getContext().getApplicationContext(), "paper", "flag_exitFullButtonClick", 1);
				backFromWindowFullscreen();
			} else {
				startWindowFullscreen();
			}
		}
	}

	protected void prepareVideo() {
		JCMediaManager manager = JCMediaManager.instance();
		// The previous owner resets its UI and drops its texture first; its onCompletion clears
		// the slot only while it still owns it, so the assignment below wins.
		if (manager.listener != null && manager.listener != this) {
			manager.listener.onCompletion();
		}
		manager.listener = this;
		// The TextureView exists before prepare, so onSurfaceTextureAvailable, which checks the
		// listener set above, can attach the surface.
		addTextureView();
		setStateAndUi(CURRENT_STATE_PREPAREING);
		if (listPosition != -1) {
			SharedPreferencesUtils.putValue(getContext().getApplicationContext(), "paper", "start_video", listPosition);
		}
		manager.prepare(url);
	}

	/** 放入新的 TextureView，画面可用时交给 MediaPlayer */
	public void addTextureView() {
		if (textureViewContainer.getChildCount() > 0) {
			textureViewContainer.removeAllViews();
		}
		textureView = new TextureView(getContext());
		textureView.setSurfaceTextureListener(this);
		textureViewContainer.addView(textureView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	/**
	 * 全部释放：停止共用的 MediaPlayer，并让当前的播放界面回到初始状态。
	 */
	public static void releaseAllVideos() {
		if (IF_RELEASE_WHEN_ON_PAUSE) {
			// Releases the player first, then resets the owning view, whose onCompletion also
			// clears the listener slot.
			JCMediaManager.instance().releaseMediaPlayer();
			if (JCMediaManager.instance().listener != null) {
				JCMediaManager.instance().listener.onCompletion();
			}
		} else {
			IF_RELEASE_WHEN_ON_PAUSE = true;
		}
	}

	@Override
	public void onPrepared() {
		// A prepared callback reaching a view that has left PREPAREING, for example after a reset,
		// is ignored and playback does not start.
		if (mCurrentState != CURRENT_STATE_PREPAREING) {
			return;
		}
		JCMediaManager.instance().mediaPlayer.start();
		setStateAndUi(CURRENT_STATE_PLAYING);
	}

	@Override
	public void onAutoCompletion() {
		// On the fullscreen copy, completion first restores the original player.
		// backFromWindowFullscreen moves the listener slot to it, and that player then gets its
		// own onAutoCompletion.
		if (isFullscreen) {
			backFromWindowFullscreen();
			JCMediaPlayerListener normalPlayer = JCMediaManager.instance().listener;
			if (normalPlayer != null && normalPlayer != this) {
				normalPlayer.onAutoCompletion();
			}
			return;
		}
		setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
		// Removing the TextureView drops the last frame; a new tap on start prepares again.
		removeTextureView();
	}

	@Override
	public void onCompletion() {
		setStateAndUi(CURRENT_STATE_NORMAL);
		removeTextureView();
		// Only the current owner clears the slot, so a stale player resetting itself cannot drop
		// another player's ownership.
		if (JCMediaManager.instance().listener == this) {
			JCMediaManager.instance().listener = null;
		}
	}

	@Override
	public void onBufferingUpdate(int percent) {
		// The buffer percentage is shown only once preparation has finished.
		if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_PREPAREING) {
			progressBar.setSecondaryProgress(percent);
		}
	}

	@Override
	public void onError(int what, int extra) {
		// -38 是在错误状态下调用方法的提示，不是播放错误
		if (what != 38 && what != -38) {
			setStateAndUi(CURRENT_STATE_ERROR);
			removeTextureView();
		}
	}

	@Override
	public void onInfo(int what, int extra) {
		// Buffering moves PLAYING to state 3 and back, which also stops and restarts the progress
		// loop.
		if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			if (mCurrentState == CURRENT_STATE_PLAYING) {
				setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
			}
		} else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
				setStateAndUi(CURRENT_STATE_PLAYING);
			}
		}
	}

	private void removeTextureView() {
		if (textureViewContainer.getChildCount() > 0) {
			textureViewContainer.removeAllViews();
		}
		// Cleared so the view keeps no reference to a texture it no longer shows.
		textureView = null;
	}

	/** 在当前窗口上盖一个同类的全屏播放器，接管播放 */
	protected void startWindowFullscreen() {
		// Fullscreen needs an Activity to reach its content view and window; with any other
		// context the method returns without doing anything.
		if (!(getContext() instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) getContext();
		ViewGroup content = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
		// Orientation is requested before the duplicate check, so a repeated tap still applies it.
		activity.setRequestedOrientation(orientation);
		if (content.findViewById(FULLSCREEN_ID) != null) {
			return;
		}
		JCVideoPlayer fullscreenPlayer;
		try {
			// The subclass needs a public constructor taking a Context; without one the exception
			// is printed and fullscreen is not entered.
			fullscreenPlayer = getClass().getConstructor(Context.class).newInstance(activity);
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
			return;
		}
		fullscreenPlayer.setId(FULLSCREEN_ID);
		fullscreenPlayer.isFullscreen = true;
		fullscreenPlayer.fullscreenButton.setImageResource(R.drawable.jc_shrink);
		fullscreenPlayer.url = url;
		fullscreenPlayer.title = title;
		fullscreenPlayer.listPosition = listPosition;
		fullscreenPlayer.listViewPosition = listViewPosition;
		// The hook runs before the copy is attached to the window.
		fullscreenPlayer.onEnterFullscreen(this);
		content.addView(fullscreenPlayer, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Only a live session (playing, paused or buffering) is handed over. The copy becomes
		// listener, this view goes into lastListener, and the texture moves so the copy's new
		// surface is attached through onSurfaceTextureAvailable.
		if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
				|| mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
			JCMediaManager.instance().lastListener = this;
			JCMediaManager.instance().listener = fullscreenPlayer;
			fullscreenPlayer.setStateAndUi(mCurrentState);
			fullscreenPlayer.addTextureView();
			removeTextureView();
		} else {
			// Otherwise the copy starts idle, and the listener slot is left unchanged.
			fullscreenPlayer.setStateAndUi(CURRENT_STATE_NORMAL);
		}
		SharedPreferencesUtils.putValue(activity.getApplicationContext(), "paper", "start_fullscreen", 1);
	}

	/** 全屏播放器出现时，从原播放器取得它要显示的内容 */
	protected void onEnterFullscreen(JCVideoPlayer from) {
	}

	/** 去掉全屏播放器，把播放交还给原来的播放器 */
	protected void backFromWindowFullscreen() {
		if (!(getContext() instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) getContext();
		ViewGroup content = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
		View fullscreenView = content.findViewById(FULLSCREEN_ID);
		// Removing the copy detaches it, which also stops its progress posts through
		// onDetachedFromWindow.
		if (fullscreenView != null) {
			content.removeView(fullscreenView);
		}
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		JCMediaManager manager = JCMediaManager.instance();
		// Playback returns only if this view owns the slot and lastListener holds a player; the
		// original then takes this view's state and a fresh TextureView, whose surface is attached
		// once available.
		if (manager.listener == this && manager.lastListener instanceof JCVideoPlayer) {
			JCVideoPlayer normalPlayer = (JCVideoPlayer) manager.lastListener;
			manager.listener = normalPlayer;
			manager.lastListener = null;
			normalPlayer.setStateAndUi(mCurrentState);
			normalPlayer.addTextureView();
		}
		// When called on the copy, this also stops the copy's refresh loop.
		progressHandler.removeCallbacks(progressRunnable);
		SharedPreferencesUtils.putValue(activity.getApplicationContext(), "paper", "start_fullscreen", -1);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// Only the owner attaches its surface, so an older TextureView cannot take over the
		// picture.
		if (JCMediaManager.instance().listener == this) {
			JCMediaManager.instance().setDisplay(new Surface(surface));
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning true lets the system release the SurfaceTexture once the view is destroyed.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		touchingProgressBar = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		touchingProgressBar = false;
		// A seek is applied only in PLAYING or PAUSE; in other states releasing the thumb does
		// nothing.
		if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE) {
			return;
		}
		try {
			int duration = JCMediaManager.instance().mediaPlayer.getDuration();
			// Progress is a percentage, so progress 25 on a 200000 ms clip seeks to 25 * 200000 /
			// 100 = 50000 ms.
			JCMediaManager.instance().mediaPlayer.seekTo(seekBar.getProgress() * duration / 100);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the refresh loop, so the handler does not keep posting for a view that has left
		// the window.
		progressHandler.removeCallbacks(progressRunnable);
	}

	protected void setProgressAndTime() {
		if (touchingProgressBar) {
			return;
		}
		int position;
		int duration;
		try {
			position = JCMediaManager.instance().mediaPlayer.getCurrentPosition();
			duration = JCMediaManager.instance().mediaPlayer.getDuration();
		} catch (IllegalStateException e) {
			// A released or unprepared player throws here; only this tick is skipped, and the
			// Runnable still reposts.
			return;
		}
		// Progress is a percentage, or 0 while the duration is unknown; for example, 30000 of
		// 120000 ms gives 25.
		progressBar.setProgress(duration > 0 ? position * 100 / duration : 0);
		currentTimeTextView.setText(stringForTime(position));
		totalTimeTextView.setText(stringForTime(duration));
	}

	protected void resetProgressAndTime() {
		progressBar.setProgress(0);
		progressBar.setSecondaryProgress(0);
		currentTimeTextView.setText(stringForTime(0));
		totalTimeTextView.setText(stringForTime(0));
	}

	public static String stringForTime(int timeMs) {
		// Zero or negative times show 00:00.
		if (timeMs <= 0) {
			return "00:00";
		}
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		// Hours appear only when needed: 3723000 ms gives 1:02:03, and 83000 ms gives 01:23.
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
