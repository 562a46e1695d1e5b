/*
 * Loads a list of calendar entries and shows it in a pull-to-refresh XListView, with a no-data
 * image and a tap-to-reload panel as fallbacks. Every request goes through
 * CalendarController.getList, and the fragment's own Handler is the reply target, so each result
 * comes back to handleMessage on the main thread. onActivityCreated binds the views and loads data
 * if the page is visible. setUserVisibleHint reloads and re-themes the page each time it is shown,
 * and onResume reloads when the saved timestamp is stale. The fields mtime, calendars and adapter
 * are shared by all these paths, and initView must run before initData or dayOrNightSetting
 * because they use the views it binds.
 */
package com.norrono.zhongjinwang.view.calendar;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.calendar.CalendarAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CalendarController;
import com.norrono.zhongjinwang.entitiy.calendar.Calendar;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.XListView;

import java.util.List;

/**
 * 日历列表页（周二）
 */
public class CalendarFragmentTuesday extends Fragment implements View.OnClickListener {
	/**
	 * Rebuilt on each load that parses to a non-empty list and null until the first one, which is
	 * why setUserVisibleHint checks it before notifying.
	 */
	public CalendarAdapter adapter;
	  /**
	   * Taken from the header image's background after dayOrNightSetting has replaced that
	   * background, so it animates the drawable currently shown.
	   */
	  private AnimationDrawable animRefreshing;
    private XListView lv_calendar;
    private ProgressBar mprogressbar;
    private FrameLayout calendar_framelayout;
    private ImageView iv_flash_nodata;
    private FrameLayout fl_fragmen;
    /**
     * Always the empty string in this class and passed unchanged to every getList call.
     */
    private String query="";
    /**
     * Last parsed result; it is overwritten whenever the response text is non-empty, even when
     * parsing yields null or an empty list.
     */
    private List<Calendar> calendars;
    private View view;
    private ImageView reload_image;
    private TextView reload_text1,reload_text2;
    private LinearLayout reload_linearlayout;
    private Button reload_btn;
    /**
     * Date string sent with each request; null until initData or onClick sets it, which onResume
     * checks before refreshing.
     */
    private String mtime;
    private ImageView mHeaderImageView;//刷新图片
    private TextView mHintView,xListViewHeaderTextView;//刷新头尾提示文字
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	// Inflate only once and reuse the same view on later calls, so the list and its adapter
    	// survive the view being recreated.
    	if(null==view){
    		view=inflater.inflate(R.layout.activity_calendar_fragment, null);
    	}
		// A View can have only one parent, so the cached view is detached from its old container
		// before being returned; otherwise adding it again would throw.
		ViewGroup group = (ViewGroup) view.getParent(); 
	      if(null != group){ 
	          group.removeView(view); 
	      } 
		return view;
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false before the view exists, so a hint that arrives early is skipped
		// here and handled instead by the getUserVisibleHint check in onActivityCreated.
		if (isVisibleToUser && isVisible()) {
			initData();
			dayOrNightSetting();
            if(adapter!=null)
            adapter.notifyDataSetChanged();
		} 
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Must come first: initData touches reload_linearlayout, which is assigned here.
		initView();
		if (getUserVisibleHint()) {
			initData();
		} 
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(NetworkUtil.isNetworkConnected(getActivity())){
        //判断数据是否过期
        if(WhatDayUtil.isovertime(getActivity(),"Calendar_Tuesday",10)&&mtime!=null&& calendars!=null&& !calendars.isEmpty())
        {
        	// The overlay acts as a loading cover and is hidden by handler case 0 or by the error
        	// case.
        	fl_fragmen.setVisibility(View.VISIBLE);
        	CalendarController.getList(mtime,query,handler,0);
        	
        }
		}
	}
	private void initView() {
		
		reload_text1=(TextView)getView().findViewById(R.id.reload_text1);
		reload_text2=(TextView)getView().findViewById(R.id.reload_text2);
		reload_image=(ImageView)getView().findViewById(R.id.reload_image);
		reload_linearlayout=(LinearLayout)getView().findViewById(R.id.reload_linearlayout);
		reload_linearlayout.setOnClickListener(this);
		reload_btn=(Button)getView().findViewById(R.id.reload_btn);
		  mprogressbar=(ProgressBar)getView().findViewById(R.id.progressbar);
	      iv_flash_nodata=(ImageView)getView().findViewById(R.id.iv_flash_nodata);
		  fl_fragmen=(FrameLayout)getView().findViewById(R.id.fl_fragmen);
		lv_calendar=(XListView)getView().findViewById(R.id.lv_calendar);
		  // Load-more is off, matching the empty onLoadMore below.
		  lv_calendar.setPullRefreshEnable(true);
  		lv_calendar.setPullLoadEnable(false);
  		calendar_framelayout=(FrameLayout)getView().findViewById(R.id.calendar_framelayout);
		xListViewHeaderTextView= (TextView) view.findViewById(R.id.tv_newsChangeCount);
    	mHintView= (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
		mHeaderImageView= (ImageView) getView().findViewById(R.id.xlistview_header_imageview001);//自定义的刷新图片
	    // Applies the theme before the animation is read, so animRefreshing picks up the day or
	    // night frame drawable.
	    dayOrNightSetting();
	    animRefreshing= (AnimationDrawable) mHeaderImageView.getBackground();//获取动画资源
        animRefreshing.start();
       
        lv_calendar.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if(NetworkUtil.isNetworkConnected(getActivity()))
				{
				  // Mode 1 makes the handler update the header text and stop the refresh.
				  CalendarController.getList(mtime,query,handler,1);
				}
				else
				{
					// Offline: the message is put in the header and the refresh is stopped 2000 ms
					// later so the text can be read.
					lv_calendar.setHeaderViewTextContent("没有网络连接，请稍后再试！");
                    new Handler().postDelayed(new Runnable() {
                          @Override
                          public void run() {
                              lv_calendar.stopRefresh();
                              
                          }
                      }, 2000);
					
				}
              
			}

			@Override
			public void onLoadMore() {

			}
			});
	}

	/**
	 * Both branches restyle the same views, so a view added to one branch needs a matching entry
	 * in the other; it must run after initView, since every field it touches is assigned there.
	 */
	public void dayOrNightSetting(){
		if(AboutController.getNightModle(getActivity())){
			reload_image.setImageResource(R.drawable.reload_icon_night);
			reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			reload_btn.setBackground((getResources().getDrawable(R.drawable.reload_btn_night)));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame_night));
			iv_flash_nodata.setImageDrawable(getResources().getDrawable(R.drawable.flash_nodata_night));
			calendar_framelayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame_night));//自定义的刷新图片
			xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));//自定义刷新头字体颜色
		    xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
		    mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));//自定义刷新尾字体颜色
		    mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
		}
		else{
			reload_image.setImageResource(R.drawable.reload_icon_day);
			reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			reload_btn.setBackground((getResources().getDrawable(R.drawable.reload_btn)));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame));
			iv_flash_nodata.setImageDrawable(getResources().getDrawable(R.drawable.flash_nodata));
			calendar_framelayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background));
			mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame));//自定义的刷新图片
			xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));//自定义刷新头字体颜色
		    xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
		    mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));//自定义刷新尾字体颜色
		    mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
			}
	
	}
	public void initData(){
		// The date is recomputed on every load rather than kept from an earlier one.
		mtime=WhatDayUtil.getmDate("yyyy-MM-dd",-3);
		if(NetworkUtil.isNetworkConnected(getActivity()))
		{
			// Hide the reload panel before requesting; offline, no request is sent and the panel
			// stays visible.
			reload_linearlayout.setVisibility(View.GONE);
		    CalendarController.getList(mtime,query,handler,0);
		}
		else{
			reload_linearlayout.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Message codes: 0 is an initial or stale-data load, 1 is a pull-to-refresh result, 100 and
	 * -1 (a failed pull-to-refresh) show the reload panel. The same handler goes to CalendarController.getList as the reply target,
	 * and the last argument picks 0 or 1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// On a non-empty list the adapter is replaced, the load time is saved for
				// onResume's staleness check, and the raw JSON is stored under
				// "Calendar_Tuesday_json".
				String result0 = msg.obj.toString();
				if (result0 != null&&!result0.isEmpty()) {
					calendars = JsonUtil.getCalendarList(result0);
					if (calendars != null && !calendars.isEmpty()) {
						
					    adapter=new CalendarAdapter(getActivity(), calendars);
                        lv_calendar.setAdapter(adapter);
	            	    WhatDayUtil.setSleepTime(getActivity(),"Calendar_Tuesday");
						CalendarController.setCalendarJson(getActivity(),"Calendar_Tuesday_json",result0);
					}
				}
				// Visibility follows calendars, which keeps the earlier list when the response
				// text was empty. For example, with 5 old items and an empty reply, the old list
				// stays shown.
				if (calendars != null&&calendars.size()>0) {
    		   	      iv_flash_nodata.setVisibility(View.GONE);
    		   	   lv_calendar.setVisibility(View.VISIBLE);
    		    }
    		  else
    		 	{
    		   	iv_flash_nodata.setVisibility(View.VISIBLE);
    		   	lv_calendar.setVisibility(View.GONE);
    		   	    }
				 // Hides the loading overlay shown by onResume or onClick, whatever the result.
				 fl_fragmen.setVisibility(View.GONE);
				break;
			case 1: 
				String result1 = msg.obj.toString();
				if (result1 != null&&!result1.isEmpty()) {
					calendars = JsonUtil.getCalendarList(result1);
					if (calendars != null&&!calendars.isEmpty()) {
						adapter=new CalendarAdapter(getActivity(), calendars);
                        lv_calendar.setAdapter(adapter);
                        WhatDayUtil.setSleepTime(getActivity(),"Calendar_Tuesday");
						CalendarController.setCalendarJson(getActivity(),"Calendar_Tuesday_json",result1);
						lv_calendar.setHeaderViewTextContent("0");
					  }else{
						  // Reached only when the text was non-empty but parsed to nothing; an
						  // empty text leaves the header text unchanged.
						  lv_calendar.setHeaderViewTextContent("请求网络超时，请稍后再试！");
					    }
				}
			if (calendars != null&&calendars.size()>0) {
				iv_flash_nodata.setVisibility(View.GONE);
				lv_calendar.setVisibility(View.VISIBLE);
			  }
			else
			{
				iv_flash_nodata.setVisibility(View.VISIBLE);
				lv_calendar.setVisibility(View.GONE);
			}
			// Pull-refresh is re-enabled, and stopRefresh is delayed 2000 ms so the header text
			// stays visible for a moment.
			lv_calendar.setPullRefreshEnable(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_calendar.stopRefresh();
                }
            }, 2000);

			break;
			
			case -1:
			case 100:
				 // The refresh stops at once, the overlay is hidden and the reload panel shows a
				 // retry message; tapping the panel leads to onClick.
				 lv_calendar.stopRefresh();
				 fl_fragmen.setVisibility(View.GONE);
				 reload_linearlayout.setVisibility(View.VISIBLE);
				 reload_text1.setText("");
				 reload_text2.setText("网络出错啦，点击再试");
				break;
			}
		}
	};
	/**
	 * Only the reload panel registers this listener; the other ids fall through to default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_linearlayout:
			if(NetworkUtil.isNetworkConnected(getActivity())){
			// Same request path as initData, but it also shows the overlay, which handler case 0
			// or the error case hides again.
			mtime=WhatDayUtil.getmDate("yyyy-MM-dd",-3);
			reload_linearlayout.setVisibility(View.GONE);
			fl_fragmen.setVisibility(View.VISIBLE);
			CalendarController.getList(mtime,query,handler,0);
			}
			else{
				// Offline, only a toast is shown and the reload panel stays up for another try.
				ToastUtil.showToast(MyApplication.getInstance(),"网络异常，请检查网络连接！");
				
			}
			break;
		
		default:
			break;
		}
	}
		
}
