/*
 * Abstract base fragment for news screens that builds its content view once and shows or hides a
 * loading overlay and a reload panel inside it. onCreateView inflates activity_news_content on the
 * first call and reuses that view afterwards. onActivityCreated then looks up the child views,
 * colors them for night or day mode from AboutController and starts the frame animations, and
 * onDestroy stops them. The show and hide methods depend on both steps having run: the overlay is
 * found in onCreateView and the reload panel in onActivityCreated.
 */
package com.norrono.zhongjinwang.view.news;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;

public abstract  class BaseNews extends Fragment {
    
	private FrameLayout fl_fragmen;//加载等待布局
	
	private ImageView iv_loading;//加载等待图片
	private Button reload_btn;//重新载入按钮
	private TextView reload_text1;//重新载入 (文字) 反馈请点击意见反馈(文字)
	private TextView reload_text2;//标题 没有网络连接，请检查您的网络 
	private TextView xListViewHeaderTextView;//下拉刷新显示刚刚更新布局
	
	private TextView mHintView;
	private FrameLayout framelayout_bg;
	private ImageView reload_image;
	private AnimationDrawable animLoading;//加载刷新动画
	private View view;
	private LinearLayout reload_linearlayout;
	private ImageView mHeaderImageView;
	private AnimationDrawable animRefreshing;//下拉刷新
    
	/**
	 * The inflated view is kept in a field, so when the fragment's view is recreated the same
	 * tree, with its current state, is returned instead of a new one.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
		if(view == null){
			// Inflating with no parent means the layout parameters on the layout's root are not
			// applied here; the container attaches the view itself after it is returned.
			view = inflater.inflate(R.layout.activity_news_content, null);
			fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
			framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
		}
		// A view can have only one parent, so the cached view is detached from the container it
		// was last added to; adding it while still attached would throw IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
		return view;
		}
	/**
	 * This runs after onCreateView, so view is set when setChange looks up its children; it runs
	 * again whenever the activity is recreated and reapplies the current night-mode colors.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setChange();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// animRefreshing stays null when the header background is not an AnimationDrawable, and
		// both fields are null if setChange never ran; the empty catch absorbs the resulting
		// exception so destruction goes on.
		try {
			animLoading.stop();
			animRefreshing.stop();
		} catch (Exception e) {
		}
	}
	//根据夜间模式切换颜色
			private void setChange() {
				// The lookups repeat on each call; the header image is found through getView(),
				// which returns the view handed back from onCreateView, the same tree as view.
				reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
				reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
				xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);
				mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
				reload_image = (ImageView) view.findViewById(R.id.reload_image);
				reload_btn = (Button) view.findViewById(R.id.reload_btn);
				iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
				mHeaderImageView = (ImageView) getView().findViewById(R.id.xlistview_header_imageview001);
				reload_linearlayout = (LinearLayout) view.findViewById(R.id.reload_linearlayout);
				if(AboutController.getNightModle(getActivity())){
					// ImageView.setAlpha takes 0 to 255, so 0x4d (77) dims the reload image to
					// about 30% at night, and 0xff below restores full opacity.
					reload_image.setAlpha(0x4d);
					reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
					reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
					reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
					reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
					framelayout_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
					fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
					iv_loading.setBackground(getResources().getDrawable(R.drawable.loading2));
					mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame_night));
					xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
					xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
					mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
					mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
				}else{
					reload_image.setAlpha(0xff);
					reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
					reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
					reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
					reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
					framelayout_bg.setBackgroundColor(getResources().getColor(R.color.background));
					fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
					iv_loading.setBackground(getResources().getDrawable(R.drawable.loading));
					mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame));
					xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
					xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
					mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
					mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
				}
				//启动加载刷新动画
				animLoading =(AnimationDrawable) iv_loading.getBackground();
				// The cast needs the loading and loading2 drawables to be frame animations, and
				// any other drawable type throws ClassCastException here; the header image below
				// is checked with instanceof first.
				animLoading.start();
				
				//刷新动画
				if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {  
				animRefreshing =(AnimationDrawable) mHeaderImageView.getBackground();
				animRefreshing.start();}  
			}
			/**
			 * This needs onCreateView to have run, because fl_fragmen is found there.
			 */
			public void hideLoading(){
				fl_fragmen.setVisibility(View.GONE); 
			}
			public void showLoading(){
				fl_fragmen.setVisibility(View.VISIBLE);
			}
			/**
			 * reload_linearlayout is found only in setChange, so this method and showreLoading
			 * need onActivityCreated to have run first.
			 */
			public void hidereLoading(){
				reload_linearlayout.setVisibility(View.GONE);
			}
			public void showreLoading(){
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
			
}
