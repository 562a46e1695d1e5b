/*
 * Hosts one stock list fragment for a gainers or losers ranking, chosen by the "UpDown" intent
 * extra: 0 gives the 涨幅榜 title and 1 gives 跌幅榜. The activity registers itself with AppManager for
 * its lifetime. onCreate binds the header views, then builds the fragment with UpDown and
 * REQUEST_DATA_ALL as arguments. Each onResume calls initModeOfDayOrNight, which uses isCreate to
 * repaint the header only when the day or night mode differs from what was last painted.
 */
package com.libs.view.optional.stocklist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.marke.activity.SerachActivity;

public class BaseStockListActivity extends FragmentActivity implements View.OnClickListener{
	
	private LinearLayout ll_fanhui_zhangdie;
	private TextView tv_zhangdie_name;
	private LinearLayout ll_serch_zhangdie;
	private BaseStockListFragment baseStockListFragment;
	byte[] zero = { 0 };
	byte[] one = { 1 };
	private LinearLayout rl_stock_updown,ll_stock_updown_all;
	private ImageView iv_fanhui_zhangdie,iv_serch_zhangdie;
	private View v_line_zhangdie;
	private boolean nightModle;
	private boolean isCreate;
	private int upDown;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//将当前Activity压入栈
		AppManager.getInstance().addActivity(this);
		//隐藏头布局
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_activity_list_stock);
		//请求昼夜模式
		nightModle = AboutController.getNightModle(getApplicationContext());
		// isCreate starts equal to the night-mode setting and afterwards means that night colors
		// still need painting. initModeOfDayOrNight paints night only while it is true and day
		// only while it is false, flipping it each time.
		isCreate = AboutController.getNightModle(getApplicationContext());
		// Any value other than 0 or 1, including the default -1 when the extra is missing, leaves
		// the title as the layout defines it, and the fragment still receives that value.
		upDown = getIntent().getIntExtra("UpDown", -1);
		//初始化view
		initView();
		if (upDown ==0) {
			tv_zhangdie_name.setText("涨幅榜");
		}else if (upDown==1) {
			tv_zhangdie_name.setText("跌幅榜");
		}
		//初始化
		Bundle bundle = new Bundle();
		bundle.putInt("UpDown", upDown);
		bundle.putInt("REQUEST_DATA_TYPE", BaseStockListFragment.REQUEST_DATA_ALL);
		baseStockListFragment = BaseStockListFragment.newInstance(bundle);
		// Added only on a fresh start; a recreated activity keeps the fragment restored under this
		// tag.
		if (savedInstanceState == null) {
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.fragment_content,
						baseStockListFragment,
						"baseStockListFragment").commitAllowingStateLoss();
		}
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, so a mode changed on another screen is picked up on return; the
		// views are already bound because initView ran in onCreate.
		initModeOfDayOrNight();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		//将当前Activity压出栈
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_fanhui_zhangdie:
			//将当前Activity压出栈
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.ll_serch_zhangdie:
				// The application context only names the target class; startActivity is called on
				// this activity, so the search screen opens in the current task.
				Intent intent = new Intent(getApplicationContext(),
						SerachActivity.class);
				startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void initView() {
		ll_fanhui_zhangdie = (LinearLayout) findViewById(R.id.ll_fanhui_zhangdie);
		ll_fanhui_zhangdie.setOnClickListener(this);
		ll_serch_zhangdie = (LinearLayout) findViewById(R.id.ll_serch_zhangdie);
		ll_serch_zhangdie.setOnClickListener(this);
		tv_zhangdie_name = (TextView) findViewById(R.id.tv_zhangdie_name);
		rl_stock_updown = (LinearLayout) findViewById(R.id.rl_stock_updown);
		ll_stock_updown_all = (LinearLayout) findViewById(R.id.ll_stock_updown_all);
		iv_fanhui_zhangdie = (ImageView) findViewById(R.id.iv_fanhui_zhangdie);
		iv_serch_zhangdie = (ImageView) findViewById(R.id.iv_serch_zhangdie);
		v_line_zhangdie = findViewById(R.id.v_line_zhangdie);
	}

	// 按昼夜模式切换界面颜色和图标
	public void initModeOfDayOrNight() {
		nightModle = AboutController.getNightModle(getApplicationContext());
		if (nightModle && isCreate) {
			// Inside this branch isCreate is always true, so this sets it to false. For example,
			// starting in night mode, the first resume paints night once, and later resumes skip
			// this branch until day mode has been painted.
			isCreate = isCreate ? false : true;
			rl_stock_updown.setBackgroundColor(0xff101419);
			ll_stock_updown_all.setBackgroundColor(0xff101419);
			v_line_zhangdie.setBackgroundColor(0xff1a1f24);
			iv_serch_zhangdie.setImageResource(R.drawable.sousu);
			iv_fanhui_zhangdie.setImageResource(R.drawable.fanhui_my);
		} else if (!nightModle && !isCreate) {
			isCreate = isCreate ? false : true;
			rl_stock_updown.setBackgroundColor(getResources().getColor(
					R.color.activity_title_background));
			ll_stock_updown_all.setBackgroundColor(0xffffffff);
			v_line_zhangdie.setBackgroundColor(getResources().getColor(
					R.color.activity_title_background));
			iv_serch_zhangdie.setImageResource(R.drawable.search_day);
			iv_fanhui_zhangdie.setImageResource(R.drawable.fanhui_my_bai);
		}
	}
}
