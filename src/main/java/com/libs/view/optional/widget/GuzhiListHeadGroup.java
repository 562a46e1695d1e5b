/*
 * Shows a horizontal header row of column titles for a quote table whose rows sit beside a left
 * list of fixed width. After inflation it looks up its title TextViews and resizes some columns so
 * one column fills the width that the others and the left list leave on screen. initField then
 * sets the titles and a colour scheme, initModeOfDayOrNight recolours them with one column
 * highlighted, and setSelect colours any given title. Those three methods use the views found in
 * onFinishInflate, so they must not run before inflation finishes.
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

/**
 * 右边列表头部列布局相关
 */
public class GuzhiListHeadGroup extends LinearLayout 
{
	/**
     * 屏幕宽度
     */
    private int mScreenWidth = 0;
    
    /**
     * 左边列表的宽
     */
    private int mLeftListWidth = 0;

    /**
     * 滑动类
     */
    private Scroller mScroller;
    private LayoutInflater mInflater;
    
    private TextView newPre;
    private TextView zhangFu;
    private TextView zhangdie;
    private TextView zongShou;
    private TextView jinE;
    private TextView zuigao;
    private TextView zuiDi;
    private TextView huanShouLv;
    private TextView zuoShou;

    /**
     * Pixel sizes come from FunctionHelper.dp2pxInt. They are computed when the instance is
     * created, before the constructor body runs.
     */
    private final int DIP80 = FunctionHelper.dp2pxInt(80);
    private final int DIP5 = FunctionHelper.dp2pxInt(5);
	
    public GuzhiListHeadGroup(Context context, AttributeSet attrs, int defStyle) 
    {
    	super(context, attrs, defStyle);
    	mInflater = LayoutInflater.from(context);
        mScroller = new Scroller(context, new LinearInterpolator());

        // Screen width is read once at construction, and a later rotation does not update it.
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();

        mScreenWidth = dm.widthPixels;
        // Width taken for the left list; the fill-width calculation in onFinishInflate subtracts
        // it.
        mLeftListWidth = FunctionHelper.dp2pxInt(100);//px
    }
    
    public GuzhiListHeadGroup(Context context) 
    {
    	this(context, null);
    }
    
    public GuzhiListHeadGroup(Context context, AttributeSet attrs) 
    {
    	this(context, attrs, 0);
    }
    
    @Override
    protected void onFinishInflate() 
    {
    	super.onFinishInflate();
    	// Only the turnover column is null-checked later, so the layout must provide every other
    	// id. If it does not, the padding call below or the methods that follow throw.
    	newPre = (TextView)findViewById(R.id.right_item_textview0);
    	zhangFu = (TextView)findViewById(R.id.right_item_textview1);
    	zhangdie = (TextView)findViewById(R.id.right_item_textview3);
    	zongShou = (TextView)findViewById(R.id.right_item_textview4);
    	jinE = (TextView)findViewById(R.id.right_item_textview5);
    	zuigao = (TextView)findViewById(R.id.right_item_textview6);
    	zuiDi = (TextView)findViewById(R.id.right_item_textview7);
    	huanShouLv = (TextView)findViewById(R.id.right_item_textview8);
    	zuoShou = (TextView)findViewById(R.id.right_item_textview9);
    	zuoShou.setPadding(0, 0, FunctionHelper.dp2pxInt(10), 0);
    	
    	LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams)newPre.getLayoutParams();
    	// Widths are changed before the first layout pass, so no extra layout request is needed.
    	// These columns need fixed pixel widths in the layout, because MATCH_PARENT and
    	// WRAP_CONTENT are negative constants and would be subtracted as numbers.
    	params0.width = params0.width - DIP5;
    	LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams)zhangdie.getLayoutParams();
    	// Example: a 1080 px screen at 3 px per dp gives a left list of 300 and DIP5 of 15. If the
    	// first column is 240 it becomes 225, and with the third at 240 the fill column gets 1080
    	// - 300 - 225 - 240 - 15 = 300.
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)zhangFu.getLayoutParams();
    	
    	// 涨幅列占满屏幕剩余宽度
    	params.width = mScreenWidth - mLeftListWidth - params0.width - params3.width - DIP5;
    	
    	LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams)zongShou.getLayoutParams();
    	// Fixed width of 80 dp plus 5 dp in pixels, replacing whatever width the layout gave.
    	params4.width = DIP80 + DIP5;
    }
    
    public void setSelect(boolean night, TextView textView) {
    	if (night) {
    		// Only the colour changes here; the caller chooses which title counts as selected.
    		textView.setTextColor(Color.parseColor("#3D76D8"));//选中蓝色
    	} else {
    		textView.setTextColor(Color.parseColor("#2180be"));//选中蓝色
    	}
    }
    
    /**初始化头部**/
    public void initField(boolean isNight) {
    	newPre.setText("最新");
    	zhangFu.setText("涨幅");
    	zhangdie.setText("涨跌");
    	zongShou.setText("总手");
    	jinE.setText("金额");
    	zuigao.setText("最高");
    	zuiDi.setText("最低");
    	// The turnover column may be absent from the layout, so it is the only view guarded
    	// against null.
    	if (huanShouLv != null)
    	{
	    	huanShouLv.setText("换手率");
    	}
    	zuoShou.setText("昨收");
    	// Night mode uses white titles and day mode mid grey, applied to every column alike.
    	if (isNight) {
    		newPre.setTextColor(Color.parseColor("#FFFFFF"));
	    	zhangFu.setTextColor(Color.parseColor("#FFFFFF"));
	    	zhangdie.setTextColor(Color.parseColor("#FFFFFF"));
	    	zongShou.setTextColor(Color.parseColor("#FFFFFF"));
	    	jinE.setTextColor(Color.parseColor("#FFFFFF"));
	    	zuigao.setTextColor(Color.parseColor("#FFFFFF"));
	    	zuiDi.setTextColor(Color.parseColor("#FFFFFF"));
	    	if (huanShouLv != null)
	    	{
		    	huanShouLv.setTextColor(Color.parseColor("#FFFFFF"));
	    	}
	    	zuoShou.setTextColor(Color.parseColor("#FFFFFF"));
    	} else {
    		newPre.setTextColor(Color.parseColor("#666666"));
	    	zhangFu.setTextColor(Color.parseColor("#666666"));
	    	zhangdie.setTextColor(Color.parseColor("#666666"));
	    	zongShou.setTextColor(Color.parseColor("#666666"));
	    	jinE.setTextColor(Color.parseColor("#666666"));
	    	zuigao.setTextColor(Color.parseColor("#666666"));
	    	zuiDi.setTextColor(Color.parseColor("#666666"));
	    	if (huanShouLv != null)
	    	{
		    	huanShouLv.setTextColor(Color.parseColor("#666666"));
	    	}
	    	zuoShou.setTextColor(Color.parseColor("#666666"));
    	}
    
    }
    
    /**初始化涨幅白天黑夜模式颜色**/
    public void initModeOfDayOrNight(boolean mode)
    {
    	if (mode) {
    		newPre.setTextColor(Color.WHITE);
	    	zhangFu.setTextColor(Color.WHITE);
	    	zhangdie.setTextColor(Color.WHITE);
	    	zongShou.setTextColor(Color.WHITE);
	    	jinE.setTextColor(Color.WHITE);
	    	zuigao.setTextColor(Color.WHITE);
	    	zuiDi.setTextColor(Color.WHITE);
	    	if (huanShouLv != null)
	    	{
		    	huanShouLv.setTextColor(Color.WHITE);
	    	}
	    	zuoShou.setTextColor(Color.WHITE);
	    	// Set after all the white colours so the highlight overrides them; moving this line
	    	// earlier would lose the highlight.
	    	zhangFu.setTextColor(Color.parseColor("#3D76D8"));//选中蓝色
    	} else {
    		newPre.setTextColor(0xff666666);
	    	zhangFu.setTextColor(0xff666666);
	    	zhangdie.setTextColor(0xff666666);
	    	zongShou.setTextColor(0xff666666);
	    	jinE.setTextColor(0xff666666);
	    	zuigao.setTextColor(0xff666666);
	    	zuiDi.setTextColor(0xff666666);
	    	if (huanShouLv != null)
	    	{
		    	huanShouLv.setTextColor(0xff666666);
	    	}
	    	zuoShou.setTextColor(0xff666666);
	    	// Day mode highlights the same column in red instead of blue.
	    	zhangFu.setTextColor(Color.parseColor("#b92e2e"));//选中红色
    	}
    }
}
