/*
 * Adds a cover image, title and loading spinner to the base player and drives their visibility
 * from the playback state. init looks up the views and routes cover clicks to this class's
 * onClick. setUp and onEnterFullscreen copy the title, and onEnterFullscreen also copies the
 * cover. setStateAndUi lets the base class update first, then sets the four views for each group
 * of states. A cover click starts playback only from idle-like states, by simulating a press on
 * the start button.
 */
package com.norrono.zhongjinwang.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;

/**
 * 列表中使用的播放器：在基础界面上加封面图、标题和加载圈，点封面也开始播放。
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

	public ImageView thumbImageView;
	public TextView titleTextView;
	public ProgressBar loadingProgressBar;

	public JCVideoPlayerStandard(Context context) {
		super(context);
	}

	public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getLayoutId() {
		return R.layout.jc_layout_standard;
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		thumbImageView = (ImageView) findViewById(R.id.jc_thumb);
		titleTextView = (TextView) findViewById(R.id.jc_title);
		loadingProgressBar = (ProgressBar) findViewById(R.id.jc_loading);
		// Cover clicks reach onClick below, which handles them itself and does not pass them to
		// the base class.
		thumbImageView.setOnClickListener(this);
	}

	@Override
	public void setUp(String url, String title) {
		super.setUp(url, title);
		titleTextView.setText(title);
	}

	@Override
	protected void onEnterFullscreen(JCVideoPlayer from) {
		titleTextView.setText(from.title);
		// Only a standard player has a cover to copy; from any other player the fullscreen cover
		// keeps the drawable it already had.
		if (from instanceof JCVideoPlayerStandard) {
			thumbImageView.setImageDrawable(((JCVideoPlayerStandard) from).thumbImageView.getDrawable());
		}
	}

	@Override
	public void setStateAndUi(int state) {
		super.setStateAndUi(state);
		// States not listed here, including unknown values, leave the four views as the base class
		// set them.
		switch (state) {
			case CURRENT_STATE_NORMAL:
			case CURRENT_STATE_AUTO_COMPLETE:
			case CURRENT_STATE_ERROR:
				thumbImageView.setVisibility(View.VISIBLE);
				startButton.setVisibility(View.VISIBLE);
				loadingProgressBar.setVisibility(View.INVISIBLE);
				bottomContainer.setVisibility(View.INVISIBLE);
				break;
			case CURRENT_STATE_PREPAREING:
				thumbImageView.setVisibility(View.VISIBLE);
				startButton.setVisibility(View.INVISIBLE);
				loadingProgressBar.setVisibility(View.VISIBLE);
				bottomContainer.setVisibility(View.INVISIBLE);
				break;
			case CURRENT_STATE_PLAYING_BUFFERING_START:
				thumbImageView.setVisibility(View.INVISIBLE);
				startButton.setVisibility(View.INVISIBLE);
				loadingProgressBar.setVisibility(View.VISIBLE);
				bottomContainer.setVisibility(View.VISIBLE);
				break;
			case CURRENT_STATE_PLAYING:
			case CURRENT_STATE_PAUSE:
				thumbImageView.setVisibility(View.INVISIBLE);
				startButton.setVisibility(View.VISIBLE);
				loadingProgressBar.setVisibility(View.INVISIBLE);
				bottomContainer.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.jc_thumb) {
			// Covers the idle, finished and error states plus -1; in any other state the cover
			// click is swallowed by the return below and never reaches the base class.
			if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_AUTO_COMPLETE
					|| mCurrentState == CURRENT_STATE_ERROR || mCurrentState == -1) {
				startButton.performClick();
			}
			return;
		}
		super.onClick(v);
	}
}
