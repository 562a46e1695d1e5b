/*
 * Base activity for swipe-to-close screens that adds a custom top action bar. initWidget finds the
 * bar's title, right-hand text and icons in the current layout and tints them by the night-mode
 * setting. The left icon and the back key both close the screen with a slide-right transition.
 * Subclasses fill in the title and right text.
 */
package com.norrono.zhongjinwang.view.customview.swipeback;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.util.tool.AppManager;

/**
 * 滑动退出的基类
 * 
 * @category com.norrono.zhongjinwang
 */
public class BaseActionBarActivity extends BaseSwipeActivity implements
		View.OnClickListener {
	private TextView tv_actionbar_content;
	private TextView ab_right;
	private RelativeLayout rl_actionbar;
	private ImageView iv_actionbar_left;// actionbar左功返回
	private ImageView iv_actionbar_right;// actionbar右fenxiang

	@Override
	public void setContentView() {

	}

	// 加载控件
	@Override
	public void initWidget() {

		// The layout holding the bar's ids must already be set here, because each found view is
		// used without a null check. setActionBarTitle and setRightText also need this call to
		// have run first, or their fields are still null.
		initActionBar();
	}

	/**
	 * 
	 * actionbar的相关操作 （请先调用父类方法显示actionbar）
	 */
	private void initActionBar() {
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content_list);
		ab_right = (TextView) findViewById(R.id.ab_right);
		// The right-hand text starts hidden, and only setRightText shows it.
		ab_right.setVisibility(View.GONE);
		rl_actionbar = (RelativeLayout) findViewById(R.id.rl_actionbar_list);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left_list);
		iv_actionbar_left.setOnClickListener(this);
		iv_actionbar_right = (ImageView) findViewById(R.id.iv_actionbar_right_list);
		// Night mode darkens the bar and dims both icons to an alpha of 178 out of 255, about 70%
		// opacity. Day mode restores the full 255.
		if (AboutController.getNightModle(this)) {
			rl_actionbar.setBackgroundColor(getResources().getColor(
					R.color.top_actionbar_night));
			iv_actionbar_left.setAlpha(178);
			iv_actionbar_right.setAlpha(178);
			ab_right.setTextColor(getResources().getColor(
					R.color.dingbu_text_night));
		} else {
			rl_actionbar.setBackgroundColor(getResources().getColor(
					R.color.top_actionbar_day));
			iv_actionbar_left.setAlpha(1 * 255);
			iv_actionbar_right.setAlpha(1 * 255);
			ab_right.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void setondestroy() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_actionbar_left_list:
			// Closes through AppManager, then slides the old screen out to the right, which is the
			// same transition onKeyDown uses.
			AppManager.getInstance().killActivity(this);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;

		}
	}

	/**
	 * 设置actionbar标题
	 */
	public void setActionBarTitle(CharSequence actionbartitle) {
		tv_actionbar_content.setText(actionbartitle);
	}

	/**
	 * 设置actionbar右边标题文字
	 */
	public void setRightText(CharSequence rightTitle) {
		ab_right.setText(rightTitle);
		ab_right.setVisibility(View.VISIBLE);
		ab_right.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = true;
		// Only the first back-key event is handled here, and returning true consumes it. Repeats
		// from a held key and all other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} else {
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}
}
