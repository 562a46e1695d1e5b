/*
 * Adds a back area to the standard player, looked up in init; each time the state changes, the
 * parent classes apply their view changes first, then the area is hidden in fullscreen and shown
 * otherwise.
 */
package com.norrono.zhongjinwang.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norrono.zhongjinwang.R;

/**
 * 视频详情页顶部的播放器：在列表播放器的基础上加一个返回区域 rl_back（点击由页面处理）。
 */
public class JCVideoPlayerDetail extends JCVideoPlayerStandard {

	public View rl_backLayout;

	public JCVideoPlayerDetail(Context context) {
		super(context);
	}

	public JCVideoPlayerDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getLayoutId() {
		return R.layout.jc_layout_detail;
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		// setStateAndUi uses this field without a null check, so the lookup must finish before any
		// state change reaches it.
		rl_backLayout = findViewById(R.id.rl_back);
	}

	@Override
	public void setStateAndUi(int state) {
		super.setStateAndUi(state);
		// 全屏时由全屏按钮返回，不显示返回区域
		rl_backLayout.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
	}
}
