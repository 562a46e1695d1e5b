/*
 * Shows type 10 news in a pull-to-refresh list, with a banner header and a grid of live quotes
 * that is added as a header when the first quote push arrives. The view is inflated once, and
 * initView and initData wire it up. initData replays a cached reply or requests page 1. Each news
 * reply comes back to the single handler under the code passed to ThemeController.GetNewsList: 1
 * for the first load, 3 for refresh, 4 for load more and 5 for the reload panel. For the quote
 * grid, getAllData seeds the shared myRealTime2s list and broadcasts two request packages (513 and
 * 2561). EventBus events carrying those numbers are stored in map1 and merged into the grid
 * through handler codes 11 and 12. EventBus registration follows the visibility hint.
 */
package com.norrono.zhongjinwang.view.news;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.market.ZhishuSouyeAdapter;
import com.norrono.zhongjinwang.adapter.news.NewsAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.news.Banner;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealDate;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealTime2;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageDownload;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageEvent;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.util.loader.GlideImageLoader;
import com.norrono.zhongjinwang.util.market.MarketUtil;
import com.norrono.zhongjinwang.util.market.MyMarketUtils;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.XListView;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * News list fragment for type 10 with a header grid of live quotes; getNewsWorld returns the list
 * of whichever instance last ran initView.
 */
public class NewsFragmentNobleMetal extends android.support.v4.app.Fragment implements View.OnClickListener {
	/**
	 * Inflated on the first onCreateView and reused afterwards, so the list, headers and adapter
	 * survive the view being detached and attached again.
	 */
	public View view;
	private FrameLayout fl_fragmen, framelayout_bg;
	private TextView reload_text1, reload_text2, xListViewHeaderTextView, mHintView;
	private Button reload_btn;
	/**
	 * The list of the instance that ran initView last, so that getNewsWorld can reach it without a
	 * fragment reference. That instance lets it go when it is destroyed.
	 */
	private static XListView shown_news_world;
	/** This instance's own list; its replies and listeners update this one only. */
	private XListView news_world;
	private ImageView reload_image;
	private LinearLayout reload_linearlayout;
	private NewsAdapter news_adapter;
	private List<News_List> news_Lists;
	private List<Banner> banner_list;
	private com.youth.banner.Banner banner;
	/* 新闻类型 */
	private int type = 10;
	/**
	 * News_ReferUrl holds the code of the last clicked item. newsChangeCount is read from each
	 * refresh or reload reply and shown in the count header.
	 */
	private String News_ReferUrl, newsChangeCount = "0";
	/**
	 * Set once any item has been opened, so every later onResume redraws the list to show the read
	 * state.
	 */
	private boolean isReaded = false;
	private ImageView iv_loading, mHeaderImageView;
	private AnimationDrawable animLoading, animRefreshing;
	private View view_line, view1, view_banner;
	public View item_newslist_textView_parent;
	public View item_newslist_textView;
	private TextView tv_newslist_headview;
	/**
	 * Time in milliseconds when the count header was last hidden. A new reply shows the header
	 * again only if more than 800 ms have passed since then.
	 */
	private long showTime = 0;
	private LayoutInflater inflater;
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Payload of the last 513 or 2561 event, read by handler codes 11 and 12 on the main thread.
	 */
	private Map<String, Object> map1;
	// 大宗代码集合
	private List<CodeEntity> DefaultCodeList = new ArrayList<CodeEntity>();
	// 九宫格的数据
	private List<CodeEntity> DaZongALLCodes = new ArrayList<CodeEntity>();
	private ZhishuSouyeAdapter zhishuSouyeAdapter;
	// 九宫格控件
	private GridView gv_home;
	private RelativeLayout rl_back_gv;
	/**
	 * False until the first setUserVisibleHint call. That call only sets this flag, and later
	 * calls register or unregister EventBus and load the grid.
	 */
	private boolean isCreated = false;
	/**
	 * True once view1, the quote grid header, has been added to the list, so the first 513 event
	 * adds it and later events do not add it again.
	 */
	private boolean falg = false;
	/**
	 * Static, so every instance of this fragment shares the same quote snapshots. getAllData
	 * clears and refills it, and handler codes 11 and 12 replace it with the merged result of
	 * StockBasic.savaMyRealtime.
	 */
	private static List<MyRealTime2> myRealTime2s = new ArrayList<MyRealTime2>();
	/**
	 * Value of NewsController.getNewsIcon when the adapter was last built. onResume compares it
	 * with the current value to decide whether to redraw.
	 */
	private boolean flag_news_icon;

	public static XListView getNewsWorld() {
		return shown_news_world;
	}

	/**
	 * Replaces only the instance field. The static list returned by getNewsWorld still points at
	 * the list that initView published.
	 */
	public void setNewsWorld(XListView news_world) {
		this.news_world = news_world;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent message) {
		short action = message.m_nType;
		switch (action) {
		case 1:
			if (NetworkUtil.isNetworkConnected(getActivity()) && DefaultCodeList != null && DefaultCodeList.size() > 0) {
				getTopValues();
				getMainData();
			}
			break;
		// 3er实时数据
		case 513:
			Log.i("Test", "======3er===---实时数据--");
			map1 = message.map;
			handler.sendEmptyMessage(11);
			if (!falg) {
				// The grid header is attached only when real-time data first arrives, so the list
				// shows no empty grid before that.
				news_world.addHeaderView(view1);
				falg = true;
			}
			break;
		// 主推数据
		case 2561:
			Log.i("Test", "======3er===---主推数据数据--");
			map1 = message.map;
			handler.sendEmptyMessage(12);
			break;
		default:
			break;
		}

	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onInitStock(MessageDownload event){
		switch(event.m_nType){
		case 17:
			if(event.messag.equals(ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK)){
				getAllData();
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On later calls the saved view may still belong to the old container. A View can have
		// only one parent, so it is detached before being returned again.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_news_content, null);
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			initView();
			initData();
			// A visible hint that came before the view skipped getAllData; it runs now.
			if (isCreated && getUserVisibleHint()) {
				getAllData();
			}
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	/**
	 * Builds the grid header without adding it to the list. It must run after the inflater is set
	 * and before dayOrNightSetting, which colours view_line and rl_back_gv.
	 */
	private void IntitHeadView() {
		view1 = inflater.inflate(R.layout.viewpager_item1, null);
		gv_home = (GridView) view1.findViewById(R.id.gv_home);
		rl_back_gv = (RelativeLayout) view1.findViewById(R.id.rl_back_gv);
		view_line = view1.findViewById(R.id.view_line);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the rows when the news icon setting changed since the adapter was built.
		if (NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon && news_adapter != null) {
			news_adapter.notifyDataSetChanged();
		}
		// 点击过新闻后刷新列表，显示已读状态
		if (isReaded) {
			news_adapter.notifyDataSetChanged();
		}
		// The drawables are fetched again because dayOrNightSetting in onActivityCreated replaces
		// the backgrounds started in initView. The new ones would otherwise stay still.
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();
		// The refresh background is cast only after an instanceof check, so a background of
		// another kind leaves animRefreshing unchanged.
		if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {
			animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
			animRefreshing.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Applies the theme again once the activity exists. initView already applied it once when
		// the view was built.
		dayOrNightSetting();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isCreated) {
			isCreated = true;
		} else {
			if (isVisibleToUser) {
				try {
					if (!EventBus.getDefault().isRegistered(this)) {
						EventBus.getDefault().register(this);
					}
				} catch (Exception e) {
				}
				if (view != null) {
					getAllData();
				}
			} else {
				try {
					if (EventBus.getDefault().isRegistered(this)) {
						EventBus.getDefault().unregister(this);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static list is cleared only if it is still this instance's own, so a list published
		// by a newer instance stays reachable.
		if (shown_news_world == news_world) {
			shown_news_world = null;
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// Stop errors are caught, which covers animation fields left null when no view was ever
		// built.
		try {
			animLoading.stop();
			animRefreshing.stop();
		} catch (Exception e) {
		}
	}

	/**
	 * Order matters here. Views are looked up first, then the list is published for getNewsWorld
	 * and the inflater is set. The text header is added before the banner, and headers appear in
	 * the order they are added. IntitHeadView needs the inflater, and dayOrNightSetting needs the
	 * views IntitHeadView creates.
	 */
	private void initView() {
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
		reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
		reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
		xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);
		mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
		reload_image = (ImageView) view.findViewById(R.id.reload_image);
		reload_btn = (Button) view.findViewById(R.id.reload_btn);
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		mHeaderImageView = (ImageView) view.findViewById(R.id.xlistview_header_imageview001);
		reload_linearlayout = (LinearLayout) view.findViewById(R.id.reload_linearlayout);
		reload_linearlayout.setOnClickListener(this);
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();
		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();
		news_world = (XListView) view.findViewById(R.id.lv_news);
		shown_news_world = news_world;
		news_world.setPullLoadEnable(true);
		// Inflater built from the application context. IntitHeadView also uses it, so that call
		// must come after this line.
		inflater = LayoutInflater.from(MyApplication.getInstance());

		item_newslist_textView_parent = inflater.inflate(R.layout.item_newslist_testview, null);
		item_newslist_textView = item_newslist_textView_parent.findViewById(R.id.mHeader_tv);

		tv_newslist_headview = (TextView) item_newslist_textView_parent.findViewById(R.id.tv_newslist_headview);
		news_world.addHeaderView(item_newslist_textView_parent);
		// The count header stays hidden until a refresh or reload reply shows it for a short time.
		item_newslist_textView.setVisibility(View.GONE);
		view_banner = inflater.inflate(R.layout.activity_as_banner, null);
		this.banner = (com.youth.banner.Banner) view_banner.findViewById(R.id.auto_play_viewpager);
		this.banner.setOnBannerListener(new OnBannerListener() {

			@Override
			public void OnBannerClick(int position) {
				// position indexes banner_list, which handlerMethod1, 3 and 5 fill in the same
				// order as the images passed to the banner.
				if (banner_list != null && !banner_list.isEmpty() && banner_list.size() > 0) {
					if (Utils.isDoubleClick())
						return;
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("News_paperId", banner_list.get(position).getLink());
					intent.putExtra("News_PaperTitle", banner_list.get(position).getAlt());
					intent.setClass(getActivity(), NewsCommentActivity.class);
					startActivity(intent);
				}
			}
		});
		news_world.addHeaderView(view_banner);
		IntitHeadView();
		dayOrNightSetting();
		listViewClick();
		refreshOrOnload();
	}

	// 刷新或加载更多
	private void refreshOrOnload() {

		// Pull-down asks for page 1 (reply code 3) using the show time of the first item. Pull-up
		// asks for the next page (reply code 4) only once at least 20 items are loaded and no
		// earlier load-more is still pending.
		news_world.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					// 以列表第一条数据的时间请求新数据
					if (news_Lists != null && news_Lists.size() != 0) {
						// 刷新
						String format = "yyyy/MM/dd HH:mm:ss";
						long timestamp;
						if (news_Lists == null || news_Lists.size() == 0) {
							timestamp = WhatDayUtil.dateToLong(new Date());
						} else {
							// The request time is the show time of the newest item, formatted back
							// into the yyyy/MM/dd HH:mm:ss pattern.
							timestamp = WhatDayUtil.StringToTimestamp(news_Lists.get(0).getArt_ShowTime()).intValue();
						}
						String time = WhatDayUtil.getDateString(format, timestamp);
						ThemeController.GetNewsList(type, 1, 20, time, handler, 3);
					}

				} else {
					// Without network the header shows the message and closes itself after 2
					// seconds. No request is sent.
					news_world.setHeaderViewTextContent("没有网络连接，请稍后再试！");
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							news_world.stopRefresh();
						}
					}, 2000);
				}
			}

			@Override
			public void onLoadMore() {
				if (news_Lists != null && news_Lists.size() >= 20) {
					if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
						// Cleared here and set again only by handler code 4 or -4, so repeated
						// pull-ups send a single request.
						if (flag_on_load) {
							flag_on_load = false;
							String format = "yyyy/MM/dd HH:mm:ss";
							long timestamp;
							if (news_Lists == null || news_Lists.size() == 0) {
								timestamp = WhatDayUtil.dateToLong(new Date());
							} else {
								timestamp = WhatDayUtil.StringToTimestamp(news_Lists.get(0).getArt_ShowTime()).intValue();
							}
							String time = WhatDayUtil.getDateString(format, timestamp);
							// Page number from the item count at 20 per page. For example, 40
							// items give 40/20+1 = 3, and 45 items also give 3 because integer
							// division drops the remainder.
							ThemeController.GetNewsList(type, news_Lists.size() / 20 + 1, 20, time, handler,
									4);
						}
					} else {
						// Shows the message and stops the load-more spinner, then uses the same
						// footer removal sequence as the load-more handlers.
						news_world.setFooterViewText("没有网络连接，请稍后再试！");
						news_world.stopLoadMore();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								news_world.removeFooterView(1);
							}
						}, 2000);
						news_world.removeFooterView(0);
					}
				}
			}
		});
	}

	private void listViewClick() {
		// HeaderViewListAdapter reports -1 as the id of header rows, so the id > -1 check skips
		// the text, banner and grid headers. The id is then used as the index into news_Lists.
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (id > -1 && news_Lists != null && id < news_Lists.size()) {
					if (Utils.isDoubleClick())
						return;
					News_ReferUrl = news_Lists.get(Integer.parseInt("" + id)).getArt_Code();
					// 记录该新闻为已读
					NewsController.setNewsIsReadedType(MyApplication.getInstance(),
							news_Lists.get(Integer.parseInt("" + id)).getArt_Code(),
							news_Lists.get(Integer.parseInt("" + id)).getArt_Code());
					isReaded = true;
					Intent intent = new Intent();
					intent.putExtra("News_paperId", news_Lists.get(Integer.parseInt("" + id)).getArt_Code());
					intent.putExtra("News_PaperTitle", news_Lists.get(Integer.parseInt("" + id)).getArt_Title());
					intent.putExtra("News_PaperDate", news_Lists.get(Integer.parseInt("" + id)).getArt_ShowTime());
					intent.putExtra("News_PaperSource", news_Lists.get(Integer.parseInt("" + id)).getArt_Media_Name());
					intent.putExtra("News_PaperVisit", news_Lists.get(Integer.parseInt("" + id)).getArt_VisitCount());
					// The item is sent as a Parcelable extra, so this cast needs News_List to
					// implement Parcelable.
					intent.putExtra("news_list", (Parcelable) news_Lists.get(Integer.parseInt("" + id)));
					if (NewsFragmentNobleMetal.this.getActivity() != null) {
						// 跳转到NewsCommentActivity
						intent.setClass(NewsFragmentNobleMetal.this.getActivity(), NewsCommentActivity.class);
						// Records under "paper" that a noble metal news item was opened.
						SharedPreferencesUtils.putStringValue(NewsFragmentNobleMetal.this.getActivity(), "paper", "click_noble", "true");
						NewsFragmentNobleMetal.this.getActivity().startActivity(intent);
					}

				}
			}
		});
	}

	/**
	 * Both branches colour the same views, so all of them must already exist, including the grid
	 * header views from IntitHeadView. getResources needs the fragment to be attached.
	 */
	private void dayOrNightSetting() {
		// 根据夜间模式设置不同的颜色和背景
		if (AboutController.getNightModle(MyApplication.getInstance())) {
			reload_image.setImageResource(R.drawable.reload_icon_night);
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
			tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
			view_line.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
			rl_back_gv.setBackgroundColor(getResources().getColor(R.color.dazong_item_click_on));
		} else {
			rl_back_gv.setBackgroundColor(getResources().getColor(R.color.transparency));
			view_line.setBackgroundColor(getResources().getColor(R.color.white_news_bottom_line));
			reload_image.setImageResource(R.drawable.reload_icon_day);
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
			tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
		}
	}

	/**
	 * The value "hello" is the fallback meaning no cached reply for this type. A cached reply is
	 * posted as code 1, so cached and fresh first loads go through the same handlerMethod1. With
	 * no cache and no network, the reload panel appears.
	 */
	private void initData() {
		// 缓存
		String result = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsListData", "" + type, "hello");
		if (result.equals("hello")) {
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				String format = "yyyy/MM/dd HH:mm:ss";
				String dateStringNow = WhatDayUtil.getDate(format);
				ThemeController.GetNewsList(type, 1, 20, dateStringNow, handler, 1);
			} else {
				noNet();
			}
		} else {
			Message msgMessage = new Message();
			msgMessage.obj = result;
			msgMessage.what = 1;
			handler.sendMessage(msgMessage);
		}
	}

	public void hideLoading() {
		fl_fragmen.setVisibility(View.GONE);
	}

	public void showLoading() {
		fl_fragmen.setVisibility(View.VISIBLE);
	}

	public void hidereLoading() {
		reload_linearlayout.setVisibility(View.GONE);
	}

	public void showreLoading() {
		reload_linearlayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Swaps the loading spinner for the reload panel. A tap on that panel retries through onClick
	 * with reply code 5.
	 */
	public void noNet() {
		hideLoading();
		showreLoading();
	}

	/**
	 * True when no load-more request is pending. It is cleared in onLoadMore and set again by
	 * handler code 4 or -4.
	 */
	private boolean flag_on_load = true;
	private boolean flag_refresh_delay = true;
	/**
	 * Built on the thread that creates the fragment and dispatched by msg.what. All news replies
	 * and quote updates therefore change the list and grid on that thread.
	 */
	private Handler handler = new Handler() {

		// Converts pushed quotes in map1 into maps and merges them into the shared list with
		// StockBasic.savaMyRealtime. It does this for the "time2s" entries and then the "dates"
		// entries, refreshing the grid after each. When offline it returns with no change.
		private void handlerMethod12(Message msg) {
			if (!NetworkUtil.isNetworkConnected(getActivity())) {
				return;
			}
			if (map1 == null || "".equals(map1)) {
				return;
			}
			if (map1 != null) {
				List<RealTime2> time2s = (List<RealTime2>) map1.get("time2s");
				if (time2s != null && time2s.size() > 0) {
					myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getMyRealtime2Map(time2s));
					setNewDataForGridView(myRealTime2s);
				}
				List<RealDate> dates = (List<RealDate>) map1.get("dates");
				if (dates != null && dates.size() > 0) {
					/*--------------将计算得到的列表保存在内存中---------------*/
					myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getMyRealtime2MapWai(dates));
					setNewDataForGridView(myRealTime2s);
				}
			}
		}

		// Same steps as handlerMethod12, reached from the 513 real-time event.
		private void handlerMethod11(Message msg) {
			if (!NetworkUtil.isNetworkConnected(getActivity())) {
				return;
			}
			if (map1 == null || "".equals(map1)) {
				return;
			}
			if (map1 != null) {
				List<RealTime2> time2s = (List<RealTime2>) map1.get("time2s");
				if (time2s != null && time2s.size() > 0) {
					myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getMyRealtime2Map(time2s));
					setNewDataForGridView(myRealTime2s);
				}
				List<RealDate> dates = (List<RealDate>) map1.get("dates");
				if (dates != null && dates.size() > 0) {
					/*--------------将计算得到的列表保存在内存中---------------*/
					myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getMyRealtime2MapWai(dates));
					setNewDataForGridView(myRealTime2s);
				}
			}
		}

		// Failure of the reload request: returns to the reload panel.
		private void handlerMethodn5(Message msg) {
			noNet();
		}

		// Reply to the reload panel tap. It parses the list, change count and banners, replaces
		// news_Lists, caches the reply and rebuilds the adapter. An empty list or empty reply
		// shows the reload panel again.
		private void handlerMethod5(Message msg) {
			if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
				String result = msg.obj.toString();
				news_Lists = JsonUtil.getNewsList(result);
				newsChangeCount = JsonUtil.getNewsChangeCount(result);
				banner_list = JsonUtil.getBannerList(result);
				if (banner_list != null && banner_list.size() > 0) {
					List<String> imgUrlList = new ArrayList<>();
					for (int i = 0; i < banner_list.size(); i++) {
						imgUrlList.add(banner_list.get(i).getSrc());
					}
					List<String> titleList = new ArrayList<>();
					for (int i = 0; i < banner_list.size(); i++) {
						titleList.add(banner_list.get(i).getAlt());
					}
					// The image and title lists are built in the same index order, so each banner
					// shows its own alt text. Glide loads the images.
					banner.setImages(imgUrlList).setBannerTitles(titleList).setBannerStyle(5).setImageLoader(new GlideImageLoader()).start();
				}
				if (news_Lists != null && news_Lists.size() > 0) {
					// 只缓存最新20条数据
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", "" + type, result);

					if (NewsFragmentNobleMetal.this.getActivity() != null) {
						news_adapter = new NewsAdapter(NewsFragmentNobleMetal.this.getActivity(), news_Lists);
						news_world.setAdapter(news_adapter);
					}
					hideLoading();
					news_world.setVisibility(View.VISIBLE);
					WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
							// Skips the count header when it was hidden less than 800 ms ago. For
							// example, if it was last hidden 600 ms before this runs, 600 is not
							// above 800, so back-to-back replies do not flash it.
							if (System.currentTimeMillis() - showTime > 800) {
								item_newslist_textView.setVisibility(View.VISIBLE);
								tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
							}
						}
					}, 500);
					// Hides the count header 2 seconds after the reply and stamps showTime for the
					// 800 ms check above.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							item_newslist_textView.setVisibility(View.GONE);
							showTime = System.currentTimeMillis();
						}
					}, 2000);
					news_world.setPullLoadEnable(true);
					news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
				} else {
					noNet();
				}
			} else {
				noNet();
			}
		}

		// Load-more failure: allows a new pull-up, shows the timeout text and clears the footer as
		// handlerMethod4 does.
		private void handlerMethodn4(Message msg) {
			flag_on_load = true;
			news_world.setFooterViewText("请求网络超时，请稍后再试！");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					news_world.removeFooterView(1);
				}
			}, 2000);
			news_world.removeFooterView(0);
			news_world.stopLoadMore();
			news_world.resetFooterHeight();
		}

		// Load-more reply. It needs news_Lists to be non-null, which onLoadMore ensures by asking
		// only when at least 20 items exist. The list size is compared before and after
		// Utils.addList, and an unchanged size is shown as "no more news". Every path ends by
		// stopping the footer spinner.
		private void handlerMethod4(Message msg) {
			flag_on_load = true;
			if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
				String result = msg.obj.toString();
				List<News_List> news_Lists1 = JsonUtil.getNewsList(result);
				if (news_Lists1 != null && news_Lists1.size() > 0) {
					int oldSize = news_Lists.size();
					Utils.addList(news_Lists, news_Lists1);
					int newSize = news_Lists.size();
					if (oldSize != newSize) {
						if (news_adapter != null) {
							// The adapter is handed the same list object again before being
							// notified.
							news_adapter.setNews_Lists(news_Lists);
							news_adapter.notifyDataSetChanged();
						}
					} else {
						news_world.setFooterViewText("已经是全部新闻了！");
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								news_world.removeFooterView(1);
							}
						}, 2000);
						news_world.removeFooterView(0);
					}
				} else {
					news_world.setFooterViewText("已经是全部新闻了！");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.removeFooterView(1);
						}
					}, 2000);
					news_world.removeFooterView(0);
				}
				news_world.stopLoadMore();
				news_world.resetFooterHeight();
			} else {
				news_world.setFooterViewText("请求网络超时，请稍后再试！");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						news_world.removeFooterView(1);
					}
				}, 2000);
				news_world.removeFooterView(0);
				news_world.stopLoadMore();
				news_world.resetFooterHeight();
			}
		}

		// Refresh failure: shows the timeout text in the header, keeps pull-up enabled and closes
		// the header after 2 seconds.
		private void handlerMethodn3(Message msg) {
			news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
			if (flag_refresh_delay) {
				flag_refresh_delay = false;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						news_world.stopRefresh();
						news_world.setTextInvisible();
						news_world.resetHeaderHeight();
					}
				}, 2000);
				flag_refresh_delay = true;
			}
		}

		// Refresh reply. Unlike the reload path, news_Lists is replaced only when the reply has
		// items, so an empty refresh keeps the current rows and just closes the header.
		private void handlerMethod3(Message msg) {
			if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
				String result = msg.obj.toString();
				Log.i("test", "noble metal==" + result);
				List<News_List> news_Lists3 = JsonUtil.getNewsList(result);
				newsChangeCount = JsonUtil.getNewsChangeCount(result);
				banner_list = JsonUtil.getBannerList(result);
				if (banner_list != null && banner_list.size() > 0) {
					List<String> imgUrlList = new ArrayList<>();
					for (int i = 0; i < banner_list.size(); i++) {
						imgUrlList.add(banner_list.get(i).getSrc());
					}
					List<String> titleList = new ArrayList<>();
					for (int i = 0; i < banner_list.size(); i++) {
						titleList.add(banner_list.get(i).getAlt());
					}
					banner.setImages(imgUrlList).setBannerTitles(titleList).setBannerStyle(5).setImageLoader(new GlideImageLoader()).start();
				}
				if (news_Lists3 != null && news_Lists3.size() > 0) {
					news_Lists = news_Lists3;
					// 只缓存最新20条数据
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", "" + type, result);

					if (NewsFragmentNobleMetal.this.getActivity() != null) {
						news_adapter = new NewsAdapter(NewsFragmentNobleMetal.this.getActivity(), news_Lists);
						news_world.setAdapter(news_adapter);
					}
					WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
					news_world.setVisibility(View.VISIBLE);
					hideLoading();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
							if (System.currentTimeMillis() - showTime > 800) {
								item_newslist_textView.setVisibility(View.VISIBLE);
								tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
							}
						}
					}, 500);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							item_newslist_textView.setVisibility(View.GONE);
							showTime = System.currentTimeMillis();
						}
					}, 2000);
				} else {
					// Empty list in the reply: the old rows stay, and the header closes at once
					// instead of after a delay.
					news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
					news_world.setVisibility(View.VISIBLE);
					news_world.stopRefresh();
					news_world.setTextInvisible();
					news_world.resetHeaderHeight();
				}
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
			} else {
				news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
				if (flag_refresh_delay) {
					flag_refresh_delay = false;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
						}
					}, 2000);
					flag_refresh_delay = true;
				}
			}
		}

		// Failure of the first load: shows the reload panel instead of the spinner.
		private void handlerMethodn1(Message msg) {
			noNet();
		}

		// First load, either from the network or replayed from the cache by initData. Unlike
		// refresh, it neither reads the change count nor shows the count header. It sets the
		// footer prompt for pulling up.
		private void handlerMethod1(Message msg) {
			if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
				String result = msg.obj.toString();
				news_Lists = JsonUtil.getNewsList(result);
				banner_list = JsonUtil.getBannerList(result);
				if (banner_list != null && banner_list.size() > 0) {
					List<String> imgUrlList = new ArrayList<>();
					for (int i = 0; i < banner_list.size(); i++) {
						imgUrlList.add(banner_list.get(i).getSrc());
					}
					List<String> titleList = new ArrayList<>();
					for (int i = 0; i < banner_list.size(); i++) {
						titleList.add(banner_list.get(i).getAlt());
					}
					banner.setImages(imgUrlList).setBannerTitles(titleList).setBannerStyle(5).setImageLoader(new GlideImageLoader()).start();
				}
				if (news_Lists != null && news_Lists.size() > 0) {
					// 只缓存最新20条数据
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", "" + type, result);
					if (NewsFragmentNobleMetal.this.getActivity() != null) {
						news_adapter = new NewsAdapter(NewsFragmentNobleMetal.this.getActivity(), news_Lists);
						news_world.setAdapter(news_adapter);
					}
					hideLoading();
					news_world.setVisibility(View.VISIBLE);
					news_world.setFooterViewText("上滑载入更多");
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
				} else {
					noNet();
				}
			} else {
				noNet();
			}
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -5:
				handlerMethodn5(msg);
				break;
			case -4:
				handlerMethodn4(msg);
				break;
			case -3:
				handlerMethodn3(msg);
				break;
			case -1:
				handlerMethodn1(msg);
				break;
			case 1:
				handlerMethod1(msg);
				break;
			case 3:
				handlerMethod3(msg);
				break;
			case 4:
				handlerMethod4(msg);
				break;
			case 5:
				handlerMethod5(msg);
				break;
			case 11:
				handlerMethod11(msg);
				break;
			case 12:
				handlerMethod12(msg);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_linearlayout:
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				hidereLoading();
				showLoading();
				String format = "yyyy/MM/dd HH:mm:ss";
				String dateStringNow = WhatDayUtil.getDate(format);
				ThemeController.GetNewsList(type, 1, 20, dateStringNow, handler, 5);
			} else {
				noNet();
			}
			break;
		}
	}

	/**
	 * Rebuilds the grid from the default code list with one snapshot per code, then asks for
	 * pushes for the same codes. It needs initView to have run, for gv_home and
	 * localBroadcastManager. It is called from onCreateView, setUserVisibleHint and onInitStock.
	 */
	private void getAllData() {
		DaZongALLCodes = new ArrayList<CodeEntity>();
		DefaultCodeList = MyMarketUtils.getDazongDefaultCode(getActivity());

		// Cleared in place rather than replaced, so the list object the grid adapter was built
		// with gets the new snapshots.
		myRealTime2s.clear();
		for (int i = 0; i < DefaultCodeList.size(); i++) {
			CodeEntity code = DefaultCodeList.get(i);
			MyRealTime2 myRealTime2 = new MyRealTime2();
			myRealTime2 = MarketUtil.getMyRealRimes(code, MyApplication.getContext());
			myRealTime2s.add(myRealTime2);
		}
		DaZongALLCodes.addAll(DefaultCodeList);
		setNewDataForGridView(myRealTime2s);
		getTopValues();
		getMainData();
	}

	/*--------------------获取头部九宫格的实时推送---------------------------------------------*/
	public void getTopValues() {

		// 属性值数据包
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		// One MCodeByte per code, in DaZongALLCodes order. The package is built with request
		// number 513 and sent as a local broadcast, and events of type 513 come back to
		// onEventMainThread.
		for (int i = 0; i < DaZongALLCodes.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = DaZongALLCodes.get(i);
			// The code's bytes are fitted into a 6-byte field by DataByteUtil.byteArrayAssign, and
			// the code type is converted to bytes as a short.
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
			mCodeBytes.add(codeByte);
		}
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		// 创建属性值数据包
		Log.i("Test", "---222222333333366666" + DaZongALLCodes);
		byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 513);
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", mybyte);
		localBroadcastManager.sendBroadcast(intent);
	}

	/*--------------------获取头部九宫格的主推数据---------------------------------------------*/
	public void getMainData() {
		// 2561实时主推包
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		// Same code list and encoding as getTopValues, packaged with request number 2561. Events
		// of type 2561 come back to onEventMainThread.
		for (int i = 0; i < DaZongALLCodes.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = DaZongALLCodes.get(i);
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
			mCodeBytes.add(codeByte);
		}
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		// 创建实时主推数据包

		byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 2561);
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", mybyte2);
		localBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * 集合中实时数据
	 * 
	 * @param myRealTime2s
	 */
	public void setNewDataForGridView(List<MyRealTime2> myRealTime2s) {
		// The first call creates the adapter over the list passed in. Later calls only notify it
		// and do not hand the argument to the adapter, so the grid shows whatever that first list
		// object holds.
		Log.i("Test", "========345=====---" + myRealTime2s.size());
		if (zhishuSouyeAdapter == null) {
			zhishuSouyeAdapter = new ZhishuSouyeAdapter(getActivity(), myRealTime2s);
			gv_home.setAdapter(zhishuSouyeAdapter);
			Log.i("Test", "======333===----我来这里-----1");
		} else {
			zhishuSouyeAdapter.notifyDataSetChanged();
			Log.i("Test", "======333===----我来这里-----2");
		}
	}
}
