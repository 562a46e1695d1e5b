/*
 * Base activity that swaps in a custom action bar layout and wires its title text, left back icon
 * and right-side text, colored for day or night mode. initWidget attaches the bar and only then
 * looks up its views, so setActionBarTitle and setRightText work only after initWidget has run.
 */
package com.norrono.zhongjinwang.view.about;

import android.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.SetActionBarController;
import com.norrono.zhongjinwang.view.customview.BaseActivity;

public class MyBaseTitleActivity extends BaseActivity implements
		View.OnClickListener {
	private ActionBar actionBar;
	private RelativeLayout top_title_bg;
	private TextView tv_actionbar_content;
	private ImageView iv_actionbar_left;
	private TextView ab_right;

	@Override
	public void setContentView() {

	}

	@Override
	public void initWidget() {

		actionBar = getActionBar();
		View view = getLayoutInflater().inflate(R.layout.new_text_actionbar_bar,
				null);
		// 自定义ActionBar——参数1：导入的layout布局文件,
		// 参数2: 当前Activity的ActionBar对象
		SetActionBarController setActionBarController = new SetActionBarController();
		// initActionBar looks these views up by id, so it must run after the bar layout is
		// attached here.
		setActionBarController.setActionbar(view, actionBar);

		initActionBar();

	}

	private void initActionBar() {
		top_title_bg = (RelativeLayout) findViewById(R.id.top_title_bg);
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		// Clicks on the left icon go to onClick, which finishes the activity.
		iv_actionbar_left.setOnClickListener(this);
		ab_right = (TextView) findViewById(R.id.ab_right);
		// Colors are chosen once here; a later night-mode change is not applied to an open screen.
		if (AboutController.getNightModle(this)) {// 夜间
			top_title_bg.setBackgroundColor(getResources().getColor(R.color.dingbu_night));
			tv_actionbar_content.setTextColor(getResources().getColor(R.color.dingbu_text_night));
			ab_right.setTextColor(getResources().getColor(R.color.dingbu_text_night));
		} else {
			top_title_bg.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
			tv_actionbar_content.setTextColor(getResources().getColor(R.color.white));
			ab_right.setTextColor(getResources().getColor(R.color.white));

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_actionbar_left:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * tv_actionbar_content is set only in initWidget, so calling this earlier fails on a null
	 * view.
	 */
	public void setActionBarTitle(CharSequence title) {
		tv_actionbar_content.setText(title);
	}

	/**
	 * Shows the right text and sends its clicks to onClick, whose switch ignores it, so a subclass
	 * must override onClick to act on it.
	 */
	public void setRightText(CharSequence title) {
		ab_right.setText(title);
		ab_right.setVisibility(View.VISIBLE);
		ab_right.setOnClickListener(this);
	}

}
