/*
 * Builds a drop-down popup with five minute-period choices stacked under a small upward arrow,
 * colored for night or day mode. Each choice is a TextView with a fixed resource id and the
 * caller's click listener, so the caller tells choices apart by view id. The window wraps its
 * content, takes focus, and closes on touches outside it.
 */
package com.libs.view.optional.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.libs.view.optional.anaother.ArrawView;
import com.libs.view.optional.anaother.FunctionHelper;

public class SelectKlineTimePopupWindow extends PopupWindow {

	private LinearLayout mMenuView;

	/**
	 * Pixel sizes are converted from dp once, when the popup object is created.
	 */
	private int mDip1 = FunctionHelper.dp2pxInt(1);
	private int mDip10 = FunctionHelper.dp2pxInt(10);
	private int mDip50 = FunctionHelper.dp2pxInt(50);
	private int dip20 = FunctionHelper.dp2pxInt(20);
	private int dip5 = FunctionHelper.dp2pxInt(5);
	private int dip1 = FunctionHelper.dp2pxInt(1);
	private int dip2 = FunctionHelper.dp2pxInt(2);
	private int dip25 = FunctionHelper.dp2pxInt(25);
	private int dip12 = FunctionHelper.dp2pxInt(12);
	private int dip10 = FunctionHelper.dp2pxInt(10);
	/**
	 * This array's order decides which id each label gets. Only indexes 0 to 4 receive an id, so a
	 * sixth entry would get none.
	 */
	private final String[] mMinPeriodArray = { "5分", "15分", "30分", "60分","120分" };

	private int mPopWindowTextColor = Color.BLACK;
	private int mPopBgColor = Color.rgb(231, 239, 245);
	private int mMinPopWindowDividerColor = Color.rgb(211, 211, 211);
	private TextView tv_5fen;
	private TextView tv_15fen;
	private TextView tv_30fen;
	private TextView tv_60fen;
	private TextView tv_120fen;
	private TextView btn_quxian_photo;

	public SelectKlineTimePopupWindow(Activity context,
			View.OnClickListener itemsOnClick) {
		super(context);

		// 背景
		if (AboutController.getNightModle(context)) {
			mPopBgColor = 0xff1c2329;
			mPopWindowTextColor = context.getResources().getColor(
					R.color.dazong_bai_fenshi_back);

		} else {
			mPopBgColor = context.getResources().getColor(
					R.color.zixuan_bai_bianji);
			mPopWindowTextColor = context.getResources().getColor(
					R.color.tv_zixuan_zuo_shu_bai);

		}
		this.mMenuView = new LinearLayout(context);
		this.mMenuView.setOrientation(LinearLayout.VERTICAL);
		// 指向上三角
		this.mMenuView.setGravity(Gravity.CENTER_HORIZONTAL);
		ArrawView arrawView = new ArrawView(context);
		arrawView.setType(ArrawView.ArrawType.ARRAW_UP_SOLID);
		arrawView.setColor(mPopBgColor);
		// The arrow is 10 dp wide and 5 dp tall.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				mDip10, dip5);

		this.mMenuView.addView(arrawView, llp);
		// popupWindow里面的内容区域总控制
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);

		contentLayout.setBackgroundColor(mPopBgColor);
		for (int i = 0; i < mMinPeriodArray.length; i++) {
			
			TextView textView = new TextView(context);
			textView.setTextColor(mPopWindowTextColor);
			textView.setTextSize(12);
			textView.setGravity(Gravity.CENTER);
			textView.setText(mMinPeriodArray[i]);
			// Each choice is 100 dp wide and 30 dp tall.
			LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
					mDip10 * 10, mDip10 * 3);
			contentLayout.addView(textView, llp1);
			
			if(i==0){
				textView.setId(R.id.tv_5fen);
			}else if(i==1){
				textView.setId(R.id.tv_15fen);
			}else if(i==2){
				textView.setId(R.id.tv_30fen);
			}else if(i==3){
				textView.setId(R.id.tv_60fen);
			}else if(i==4){
				textView.setId(R.id.tv_120fen);
			}
			
			textView.setOnClickListener(itemsOnClick);
			// Dividers go only between choices: five items get four 1 px lines, each inset 10 dp
			// on both sides.
			if (i < mMinPeriodArray.length - 1) {
				View view = new View(context);
				view.setBackgroundColor(mMinPopWindowDividerColor);
				LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1);
				llp2.leftMargin = mDip10;
				llp2.rightMargin = mDip10;
				contentLayout.addView(view, llp2);
			}
		}
		// The content height is 5 × 30 dp = 150 dp for the items, plus 5 dp of room for the four 1
		// px dividers.
		LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
				mDip10 * 10, mDip10 * 15 + dip5);

		this.mMenuView.addView(contentLayout, llp1);

		// 设置弹出窗体的View
		this.setContentView(this.mMenuView);

		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置弹出窗体外部可点击
		this.setOutsideTouchable(true);

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// The transparent background lets only the arrow and the content box show. Having a
		// background drawable lets outside touches close the window.
		this.setBackgroundDrawable(dw);
		// With focus, the popup receives key events such as back while it is shown.
		this.setFocusable(true);
	}

}
