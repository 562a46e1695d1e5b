/*
 * Sets up the stock list's header row. After inflation it looks up nine column TextViews and
 * resizes some of them so the leading columns fill the screen beside a 100 dp left column.
 * `initField` sets the column labels and a single text color. `initModeOfDayOrNight` recolors the
 * columns and highlights `zhangFu`. Both need `onFinishInflate` to have run on a layout that
 * contains those ids; otherwise the fields are null.
 */
package com.libs.view.optional.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.libs.view.optional.anaother.FunctionHelper;

public class StockListHeadGroup extends LinearLayout {
	/**
	 * The lookups skip id right_item_textview2, and `huanShouLv` is read from textview8, so the
	 * field order differs from the id order.
	 */
	private TextView newPre,zhangFu,huanShouLv,zhangdie,zongShou,jinE,zuigao,zuiDi,zuoShou;
	private LayoutInflater mInflater;
	private Scroller mScroller;
	private int mScreenWidth = 0;
	private int mLeftListWidth = 0;
	private final int DIP80 = FunctionHelper.dp2pxInt(80);
	private final int DIP5 = FunctionHelper.dp2pxInt(5);

	public StockListHeadGroup(Context context) {
		this(context, null);
	}

	public StockListHeadGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StockListHeadGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mInflater = LayoutInflater.from(context);
		mScroller = new Scroller(context, new LinearInterpolator());
		DisplayMetrics metrics = new DisplayMetrics();
		mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
		mLeftListWidth = FunctionHelper.dp2pxInt(100);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		newPre = (TextView) findViewById(R.id.right_item_textview0);
		zhangFu = (TextView) findViewById(R.id.right_item_textview1);
		zhangdie = (TextView) findViewById(R.id.right_item_textview3);
		zongShou = (TextView) findViewById(R.id.right_item_textview4);
		jinE = (TextView) findViewById(R.id.right_item_textview5);
		zuigao = (TextView) findViewById(R.id.right_item_textview6);
		zuiDi = (TextView) findViewById(R.id.right_item_textview7);
		huanShouLv = (TextView) findViewById(R.id.right_item_textview8);
		zuoShou = (TextView) findViewById(R.id.right_item_textview9);
		// Only the last column, `zuoShou`, gets 10 dp of right padding.
		zuoShou.setPadding(0, 0, FunctionHelper.dp2pxInt(10), 0);
		// These changes edit the layout params in place. That works because `onFinishInflate` runs
		// before the first layout pass.
		android.widget.LinearLayout.LayoutParams lp0 = (android.widget.LinearLayout.LayoutParams) newPre.getLayoutParams();
		lp0.width -= DIP5;
		android.widget.LinearLayout.LayoutParams lp3 = (android.widget.LinearLayout.LayoutParams) zhangdie.getLayoutParams();
		android.widget.LinearLayout.LayoutParams lp1 = (android.widget.LinearLayout.LayoutParams) zhangFu.getLayoutParams();
		// Gives `zhangFu` the remaining width. With a 1080 px screen, a 300 px left column, lp0 at
		// 225 and lp3 at 240, the result is 1080 − 300 − 225 − 240 − 15 = 300. The sum is correct
		// only if lp0 and lp3 hold fixed pixel widths rather than MATCH_PARENT or WRAP_CONTENT.
		lp1.width = mScreenWidth - mLeftListWidth - lp0.width - lp3.width - DIP5;
		android.widget.LinearLayout.LayoutParams lp4 = (android.widget.LinearLayout.LayoutParams) zongShou.getLayoutParams();
		// `zongShou` gets a fixed width of 85 dp.
		lp4.width = DIP80 +DIP5;
		
		
	}
	
	/**
	 * The colors match `StockListGroup.setSelect`: #3D76D8 at night and #2180be by day.
	 */
	public void setSelect(boolean nightModle,TextView v) {
		if(nightModle){
			v.setTextColor(Color.parseColor("#3D76D8"));
		}else{
			v.setTextColor(Color.parseColor("#2180be"));
		}
	}
	
	/**
	 * Overwrites every label each time it is called. All nine columns get white at night or
	 * #666666 by day.
	 */
	public void  initField(boolean nightModle){
			newPre.setText("最新");
			zhangFu.setText("涨幅");
			zhangdie.setText("涨跌");
			zongShou.setText("总手");
			jinE.setText("金额");
			zuigao.setText("最高");
			zuiDi.setText("最低");
			huanShouLv.setText("换手率");
			zuoShou.setText("昨收");
			if(nightModle){
				newPre.setTextColor(Color.parseColor("#FFFFFF"));
				zhangFu.setTextColor(Color.parseColor("#FFFFFF"));
				zhangdie.setTextColor(Color.parseColor("#FFFFFF"));
				zongShou.setTextColor(Color.parseColor("#FFFFFF"));
				jinE.setTextColor(Color.parseColor("#FFFFFF"));
				zuigao.setTextColor(Color.parseColor("#FFFFFF"));
				zuiDi.setTextColor(Color.parseColor("#FFFFFF"));
				huanShouLv.setTextColor(Color.parseColor("#FFFFFF"));
				zuoShou.setTextColor(Color.parseColor("#FFFFFF"));
			}else{
				newPre.setTextColor(Color.parseColor("#666666"));
				zhangFu.setTextColor(Color.parseColor("#666666"));
				zhangdie.setTextColor(Color.parseColor("#666666"));
				zongShou.setTextColor(Color.parseColor("#666666"));
				jinE.setTextColor(Color.parseColor("#666666"));
				zuigao.setTextColor(Color.parseColor("#666666"));
				zuiDi.setTextColor(Color.parseColor("#666666"));
				huanShouLv.setTextColor(Color.parseColor("#666666"));
				zuoShou.setTextColor(Color.parseColor("#666666"));
			}
	}
	
	public void initModeOfDayOrNight(boolean nightModle){
		if(nightModle){
			newPre.setTextColor(0xFFFFFFFF);
			zhangFu.setTextColor(0xFFFFFFFF);
			zhangdie.setTextColor(0xFFFFFFFF);
			zongShou.setTextColor(0xFFFFFFFF);
			jinE.setTextColor(0xFFFFFFFF);
			zuigao.setTextColor(0xFFFFFFFF);
			zuiDi.setTextColor(0xFFFFFFFF);
			huanShouLv.setTextColor(0xFFFFFFFF);
			zuoShou.setTextColor(0xFFFFFFFF);
			// This second call on `zhangFu` replaces the color set just above, so that column is
			// highlighted: #3D76D8 at night and #b92e2e by day.
			zhangFu.setTextColor(Color.parseColor("#3D76D8"));
		}else{
			newPre.setTextColor(0xFF666666);
			zhangFu.setTextColor(0xFF666666);
			zhangdie.setTextColor(0xFF666666);
			zongShou.setTextColor(0xFF666666);
			jinE.setTextColor(0xFF666666);
			zuigao.setTextColor(0xFF666666);
			zuiDi.setTextColor(0xFF666666);
			huanShouLv.setTextColor(0xFF666666);
			zuoShou.setTextColor(0xFF666666);
			zhangFu.setTextColor(Color.parseColor("#b92e2e"));
		}
	}
}
